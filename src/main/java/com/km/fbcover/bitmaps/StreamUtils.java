package com.km.fbcover.bitmaps;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

  /**
   * Closes the stream, ignoring null and any error on close.
   */
  public static void closeQuietly(Closeable stream)
  {
    if (stream == null)
    {
      return;
    }
    try
    {
      stream.close();
    }
    catch (IOException e)
    {
    }
  }
}
