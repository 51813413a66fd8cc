package com.main.base;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * The host's part: Robolectric's image decoder lacks SDK 35's native decoder of a file, which
 * ImageView.setImageURI uses for a file's picture (it returns null there). This one reads the file and
 * decodes its bytes as Robolectric decodes any other.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderShadow extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
			throws IOException {
		byte[] bytes = new FileInputStream(fd).readAllBytes();
		return nCreate(bytes, 0, bytes.length, preferAnimation, src);
	}
}
