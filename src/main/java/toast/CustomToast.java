package toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callerex.imagescrub.R;

/**
 * Toast with the app's custom_toast layout.
 */
public class CustomToast {

    private CustomToast() {
    }

    /**
     * Builds, but does not show, a toast with the message; the icon is shown only when showIcon is
     * true. duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static Toast make(Context context, String message, int duration, boolean showIcon) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView txtToast = view.findViewById(R.id.txtToast);
        ImageView imgToastIcon = view.findViewById(R.id.imgToastIcon);
        txtToast.setText(message);
        imgToastIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }
}
