package transform;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * An encoder for resources.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {}
