package util;

/**
 * Created and dropped where a confirmation is sent (ConfirmDialogClickListener); it holds nothing.
 */
public class NetworkHelper {
}
