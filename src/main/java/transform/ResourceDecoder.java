package transform;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources of a particular type.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * A string that identifies this decoder.
   */
  String getId();

  /**
   * Returns a {@link Resource} for the decoded data.
   *
   * @param source The data to decode.
   * @param width The target width.
   * @param height The target height.
   * @throws IOException if the data cannot be read
   */
  Resource<Z> decode(T source, int width, int height) throws IOException;
}
