/*
 * Inflates a gzip-compressed byte array into a new array by reading through GZIPInputStream in
 * 1024-byte chunks into a growable buffer. Any failure is printed and the result is null, for
 * example input that is not gzip data or a truncated stream.
 */
package com.utils.tools;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

	private static SQLiteDatabase database = null;
	
	public static byte[] decompress(byte[] inByte)
	{
		
		byte[] bytes = null;
		try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inByte);
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int n;
            // read returns -1 at the end of the gzip stream, and each pass copies only the n bytes
            // actually read.
            while ((n = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            gzipInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
       	e.printStackTrace();
        }
		
        return bytes;
	}
}
