package utils;

/**
 * Values shared between screens. The keys and ids are filled in at run time from the remote
 * configuration; the result tags name the screen whose static result bitmap a result screen shows.
 */
public class AppConstants {

    /**
     * Ad unit id. "11" means no ad is shown, and it is also the value before the remote
     * configuration has been read.
     */
    public static String adsId = "11";
    /** Key sent as x-api-key to the photo service. */
    public static String apiKey = "";
    /** Key sent to the background removal service. */
    public static String removeBgKey = "";
    /** Download link of the uploaded picture that is to be enhanced. */
    public static String sourceUrl = "";
    /** Download link of the uploaded picture that is to be restored. */
    public static String inputImageLink = "";

    /** Tags for the "ResultActivity" extra read by ResultShowRemoveObjectActivity. */
    public static final String editImageResult = "EditImageResult";
    public static final String removeObjectResult = "RemoveObjectResult";
    public static final String aiEnhanceResult = "AiEnhanceResult";
    public static final String aiPhotoRestoreResult = "AiPhotoRestoreResult";
    /** Sent by AiRemoveBGActivity to ResultBgRemoveActivity. */
    public static final String removeBgResult = "RemoveBgResult";
    /** Sent by ResultBgRemoveActivity to EditImageActivity. */
    public static final String resultBgRemove = "ResultBgRemove";

    /** Hosts of the outside services, without a trailing slash. Tests may point them elsewhere. */
    public static String tmpFilesHost = "https://tmpfiles.org";
    public static String photAiHost = "https://prodapi.phot.ai";
    public static String dezgoHost = "https://api.dezgo.com";

    private AppConstants() {
    }
}
