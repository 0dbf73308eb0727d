package kxy.tool.resource;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntNetResourceTest {
	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aFileIsDownloadedOnceThenServedFromTheCacheAndA404LeavesNoFile() throws Exception {
		File cache = Files.createTempDirectory("cache").toFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/res/", exchange -> {
			byte[] body = "level data".getBytes("UTF-8");
			boolean found = exchange.getRequestURI().getPath().equals("/res/pack.xml");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		IntNetResource resource = new IntNetResource(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/res/"), cache);
		try {
			assertEquals("level data", read(resource.open("pack.xml")));
			try {
				resource.open("missing.xml");
				fail();
			} catch (IOException expected) {
			}
			assertFalse(new File(cache, "missing.xml").exists());
		} finally {
			server.stop(0);
		}
		assertEquals("level data", read(resource.open("pack.xml")));
	}
}
