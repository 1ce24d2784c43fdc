/*
 * Chains ResourceTransformation instances, feeding each result to the next and recycling
 * intermediates; its id joins the member ids, built once and cached.
 */
package transform;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/** Applies one or more transformations in order. */
public class MultiTransformation<T> implements ResourceTransformation<T> {
  private final Collection<? extends ResourceTransformation<T>> transformations;
  private String cachedId;

  @SafeVarargs
  public MultiTransformation(ResourceTransformation<T>... transformations) {
    // An empty argument list is rejected, so transform always runs at least one transformation.
    if (transformations.length < 1) {
      throw new IllegalArgumentException("MultiTransformation must contain "
          + "at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public String getId() {
    if (cachedId == null) {
      StringBuilder sb = new StringBuilder();
      for (ResourceTransformation<T> transformation : transformations) {
        sb.append(transformation.getId());
      }
      cachedId = sb.toString();
    }
    return cachedId;
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    for (ResourceTransformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
      // An intermediate is recycled once the next step replaces it: for A then B, A's output is
      // recycled after B returns something else, while the caller's input is never recycled here.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }
}
