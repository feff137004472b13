package util;

/**
 * Created and dropped where a confirmation is sent (ConfirmClickListener); it holds nothing.
 */
public class CipherUtil {
}
