/*
 * Shows a four-page intro once, then routes to MainActivity; on later launches it goes straight
 * there. The int "intro" in the "Intro" preferences decides which: 0 builds the pager, and any
 * other value forwards at once. Swiping is turned off, so the Next button is the only way forward.
 * A page-change callback fills one more indicator per page and switches the label to done on the
 * last page. Leaving from the last page stores 1 so the intro is not shown again.
 */
package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.IntroPagerAdapter;
import base.BaseActivity;
import app.binding.InfoBinding;
import app.model.IntroItem;
import utils.ViewUtils;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;

import java.util.ArrayList;

public class InfoActivity extends BaseActivity {
    InfoBinding binding;
    /**
     * Index of the page on screen, read from the pager on each Next press and then advanced.
     */
    int currentPage = 0;
    ArrayList<IntroItem> pages;
    IntroPagerAdapter adapter;
    boolean isFirstLaunch = true;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private void resizeIndicators() {
        ViewUtils.setupWindow(this);

        ViewUtils.resizeView(binding.indicatorImg, 22, 29, true);
        ViewUtils.resizeView(binding.indicatorImg2, 22, 29, true);
        ViewUtils.resizeView(binding.indicatorImg3, 22, 29, true);
        ViewUtils.resizeView(binding.indicatorImg4, 22, 29, true);
        ViewUtils.resizeView(binding.btnNext, 280, 120, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        prefs = getSharedPreferences("Intro", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        resizeIndicators();

        // 0 is the default when the key was never written, so a first launch enters this branch.
        if (prefs.getInt("intro", 0) == 0) {
            pages = new ArrayList<>();

            pages.add(new IntroItem(getString(R.string.introtxt3), getString(R.string.txt2)));
            pages.add(new IntroItem(getString(R.string.introtxt1), getString(R.string.txt3)));
            pages.add(new IntroItem(getString(R.string.introtxt2), getString(R.string.txt4)));
            // The indicator and Next logic both count on exactly these four pages, indexes 0 to 3.
            pages.add(new IntroItem(getString(R.string.introtxt4), getString(R.string.txt5)));

            // With user swipes off, every page change comes from setCurrentItem in the Next
            // handler.
            binding.screenViewPager.setUserInputEnabled(false);
            adapter = new IntroPagerAdapter(this, pages);
            binding.screenViewPager.setAdapter(adapter);

            binding.btnNext.setEnabled(true);
            binding.nextText.setText(getString(R.string.next));

            binding.screenViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Indicators fill cumulatively: page 0 lights the first, page 1 the first two,
                    // page 2 three, and page 3 all four. Each branch also applies the same size to
                    // all four images again.
                    if (binding.screenViewPager.getCurrentItem() == 0) {
                        binding.indicatorImg.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg2.setImageResource(R.drawable.whiterect);
                        binding.indicatorImg3.setImageResource(R.drawable.whiterect);
                        binding.indicatorImg4.setImageResource(R.drawable.whiterect);

                        ViewUtils.resizeView(binding.indicatorImg, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg2, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg3, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg4, 22, 29, true);
                    } else if (binding.screenViewPager.getCurrentItem() == 1) {
                        ViewUtils.resizeView(binding.indicatorImg, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg4, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg2, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg3, 22, 29, true);
                        binding.indicatorImg.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg2.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg3.setImageResource(R.drawable.whiterect);
                        binding.indicatorImg4.setImageResource(R.drawable.whiterect);
                    } else if (binding.screenViewPager.getCurrentItem() == 2) {
                        ViewUtils.resizeView(binding.indicatorImg, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg2, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg3, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg4, 22, 29, true);
                        binding.btnNext.setVisibility(View.VISIBLE);
                        binding.nextText.setText(getString(R.string.next));
                        binding.indicatorImg2.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg3.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg4.setImageResource(R.drawable.whiterect);
                        // Pages 2 and 3 return early because they set the button text themselves;
                        // page 3 shows done instead of next.
                        return;
                    } else if (binding.screenViewPager.getCurrentItem() == 3) {
                        ViewUtils.resizeView(binding.indicatorImg, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg2, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg3, 22, 29, true);
                        ViewUtils.resizeView(binding.indicatorImg4, 22, 29, true);
                        binding.btnNext.setVisibility(View.VISIBLE);
                        binding.nextText.setText(getString(R.string.done));
                        binding.indicatorImg2.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg3.setImageResource(R.drawable.indicatorrect);
                        binding.indicatorImg4.setImageResource(R.drawable.indicatorrect);
                        return;
                    } else {
                        // Any other index changes nothing.
                        return;
                    }
                    // Reached only for pages 0 and 1, which both show next.
                    binding.nextText.setText(getString(R.string.next));

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });

            binding.btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // From page 1, currentPage becomes 2 and the pager moves there. On page 3, the
                    // last one, it becomes 4, which matches the leave check below.
                    currentPage = binding.screenViewPager.getCurrentItem();
                    if (currentPage < pages.size()) {
                        binding.screenViewPager.setCurrentItem(++currentPage);
                    }
                    // On the last page the button stays enabled so it can be pressed once more to
                    // leave.
                    if (currentPage == pages.size() - 1) {
                        binding.btnNext.setEnabled(true);
                    }
                    // 4 equals the page count and is reached only by pressing Next while on page
                    // index 3.
                    if (currentPage == 4) {
                        binding.btnNext.setEnabled(true);
                        startActivity(new Intent(InfoActivity.this, MainActivity.class));
                        finish();
                        // The flag is written after finish is requested. apply commits it
                        // asynchronously, and the next launch then takes the else branch.
                        prefsEditor.putInt("intro", 1);
                        prefsEditor.apply();
                    }
                }
            });

        } else {
            // Intro already seen: forwards without building the pager and finishes, so back does
            // not return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
