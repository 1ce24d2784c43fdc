package transform;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for performing operations on decoded resources.
 */
public interface ResourceTransformation<T> {

  /**
   * A string that identifies this transformation.
   */
  String getId();

  /**
   * Returns a {@link Resource} containing the transformed resource.
   *
   * @param resource The resource to transform.
   * @param outWidth The target width of the transformed resource
   * @param outHeight The target height of the transformed resource
   */
  Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);
}
