package base.common.app.util;

/**
 * Where a picture for the profile photo comes from; names its file.
 */
public enum ImageSource {
    IMAGE
}
