/*
 * Serves resources from an HTTP server through a local file cache. open asks downLoadFile for a
 * local file and streams it, and downLoadFile calls getServerFile only when no file of that name
 * exists under outPath. A cached file is never fetched again.
 */
package kxy.tool.resource;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ResourceManage接口的互联网扩展
 * 第一次读取URL文件后，缓存到outpath文件下，下次再也不需要读取网络文件
 */
public class IntNetResource implements ResourceManage {
	private static final String DEBUGTAGE = "IntNetResource";
	public final URL serverurl;// 资源服务器
	public final File outPath;//缓存out路径

	public IntNetResource(URL serverurl, File outpath) {
		this.serverurl = serverurl;
		this.outPath = outpath;
	}

	
	/**
	 * Any existing file counts as cached, even an empty one.
	 */
	public File downLoadFile(String filename) throws IOException {
		File file = new File(outPath, filename);
		if (!file.exists()) {
			getServerFile(file, filename);
		}
		return file;
	}

	@Override
	public InputStream open(String filename) throws IOException {
		return new FileInputStream(downLoadFile(filename));
	}

	private void getServerFile(File inpath, String filename) throws IOException {
		// Resolves filename against serverurl by URL rules: a base path ending in a slash keeps
		// that directory, while without the slash the name replaces the base's last path segment.
		URL url = new URL(serverurl, filename);
		String m_filestr = "下载文件[" + url.toString() + "]";
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		try {
			httpConn.connect();
			// Any status other than 200 skips to the IOException below, and no file is written.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConn.getInputStream();
				// The whole body is buffered in memory before disk is touched, so a read failure
				// mid-download leaves no file and the next call tries again.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[8192];
				int len = 0;
				while ((len = in.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				in.close();
				bos.close();
				bos.flush();
				// The parent directory of outPath must already exist or this throws. A failed
				// write deletes the partial file.
				try (FileOutputStream fous = new FileOutputStream(inpath)) {
					fous.write(bos.toByteArray());
					fous.flush();
				} catch (IOException e) {
					inpath.delete();
					throw e;
				}
				Log.v(DEBUGTAGE, m_filestr + "成功!");
				return;
			}
			throw new IOException(m_filestr + "失败:连服服务器出错!");
		} finally {
			// Closes the socket and any stream left open on an error path.
			httpConn.disconnect();
		}
	}

}
