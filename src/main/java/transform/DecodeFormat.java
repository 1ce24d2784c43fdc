package transform;

/**
 * Preferred bitmap formats for decoding images.
 */
public enum DecodeFormat {

  @Deprecated ALWAYS_ARGB_8888,
  PREFER_ARGB_8888,
  /**
   * Two bytes per pixel with no alpha, half of ARGB_8888.
   */
  PREFER_RGB_565;

  /** PREFER_RGB_565 is used by default. */
  public static final DecodeFormat DEFAULT = PREFER_RGB_565;
}
