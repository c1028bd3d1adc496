/*
 * Starts a stub file-center web application on a random port with a temporary storage root and
 * points one FileClient at it. It checks upload, download, text extraction, file info, image
 * operations, deletion and the error codes the client raises. Server and client are static state
 * created once before all tests and closed after them; the load-balancing and class-loading tests
 * don't use the server.
 */
package com.welvedex.mirage.filecenter.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvedex.filecenter.stub.FileCenterStubApplication;
import com.welvedex.mirage.filecenter.client.core.FileInfo;
import com.welvedex.mirage.filecenter.client.core.FileServer;
import com.welvedex.mirage.filecenter.client.core.LoadBalanceMode;
import com.welvedex.mirage.filecenter.client.core.strategy.FileServerStrategy;
import com.welvedex.mirage.filecenter.client.exception.MirageFileException;
import com.welvedex.mirage.filecenter.client.service.IFileClient;
import com.welvedex.mirage.filecenter.client.service.impl.FileClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

public class FileClientTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static EmbeddedWebApplicationContext server;

	private static IFileClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 picks a free port, which is read back from the embedded container to build the
		// client URL.
		server = (EmbeddedWebApplicationContext) SpringApplication.run(FileCenterStubApplication.class,
				"--server.port=0", "--filecenter.root=" + folder.newFolder());
		client = new FileClient("http://localhost:" + server.getEmbeddedServletContainer().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Test
	public void uploadsDownloadsAndReadsTextFiles() throws Exception {
		File file = folder.newFile("notes.txt");
		// "mirage" is six UTF-8 bytes, which is the size getFileInfo must report.
		Files.write(file.toPath(), "mirage".getBytes("UTF-8"));
		String path = client.upload(file);
		assertEquals("mirage", download(path));
		assertEquals("mirage", client.extractContent(path));
		FileInfo info = client.getFileInfo(path);
		assertEquals("notes.txt", info.getName());
		assertEquals(6, info.getSize());
		assertEquals("text/plain", info.getContentType());
		// Uploading into the group docs must give a path under docs/.
		String groupPath = client.upload(new MockMultipartFile("file", "other.txt", "text/plain", "other".getBytes()), "docs");
		assertTrue(groupPath.startsWith("docs/"));
		assertEquals("other", download(groupPath));
	}

	@Test
	public void transformsImages() throws Exception {
		File file = folder.newFile("image.png");
		// A blank 40x20 image: a thumbnail fitting 10x10 keeps the 2:1 ratio as 10x5, rotating by
		// 90 degrees swaps it to 20x40, and converting to jpg keeps 40x20.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		String path = client.upload(file);
		assertSize(10, 5, client.thumbnail(path, 10, 10));
		assertSize(10, 10, client.crop(path, 0, 0, 10, 10));
		assertSize(20, 40, client.rotate(path, 90));
		assertSize(40, 20, client.convert(path, "jpg"));
		assertEquals(40, client.extractMetadata(path).get("width"));
		try {
			// A zero-byte text file can't be thumbnailed; the AssertionError is thrown only when
			// no MirageFileException came, and the catch below doesn't catch it.
			client.thumbnail(client.upload(folder.newFile("empty.txt")), 10, 10);
			throw new AssertionError();
		} catch (MirageFileException e) {
			assertEquals("FS000002", e.getErrorCode());
		}
	}

	@Test
	public void deletesFiles() throws Exception {
		String path = client.upload(folder.newFile("gone.txt"));
		client.delete(path);
		// After the first delete, deleting again with the flag true returns false, and downloading
		// then raises code FS000001.
		assertEquals(false, client.delete(path, true));
		try {
			download(path);
			throw new AssertionError();
		} catch (MirageFileException e) {
			assertEquals("FS000001", e.getErrorCode());
		}
	}

	@Test
	public void handsOutTheGivenServers() {
		FileServer[] servers = { new FileServer("a"), new FileServer("b") };
		FileServerStrategy roundRobin = LoadBalanceMode.RRB.getStrategy(servers);
		// Round robin must hand out a, b, a, b in order.
		for (int i = 0; i < 4; i++)
			assertEquals(servers[i % 2], roundRobin.getFileServer());
		// A million parallel picks starting from an even position must split exactly 500000 each
		// way, which holds only if every concurrent call advances the position once.
		Map<FileServer, Long> picks = IntStream.range(0, 1000000).parallel().mapToObj(i -> roundRobin.getFileServer())
				.collect(Collectors.groupingByConcurrent(server -> server, Collectors.counting()));
		assertEquals(500000, (long) picks.get(servers[0]));
		Map<FileServer, Integer> counts = new HashMap<FileServer, Integer>();
		FileServerStrategy loadBalance = LoadBalanceMode.LB.getStrategy(servers);
		// The LB strategy must spread four picks as two per server.
		for (int i = 0; i < 4; i++)
			counts.merge(loadBalance.getFileServer(), 1, Integer::sum);
		assertEquals(2, (int) counts.get(servers[0]));
		assertEquals(2, (int) counts.get(servers[1]));
		FileServer random = LoadBalanceMode.RD.getStrategy(servers).getFileServer();
		// Compared by identity, so the random strategy must return one of the given objects.
		assertTrue(random == servers[0] || random == servers[1]);
	}

	@Test
	public void startsWithoutClientProperties() throws Exception {
		List<URL> classPath = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			classPath.add(new File(entry).toURI().toURL());
		// The parent is the test loader's own parent, so FileClient and its dependencies load
		// afresh from the class-path URLs instead of being delegated to the classes already
		// loaded.
		ClassLoader withoutProperties = new URLClassLoader(classPath.toArray(new URL[0]),
				getClass().getClassLoader().getParent()) {
			@Override
			public URL findResource(String name) {
				// Hides only client.properties, so the constructor call below must succeed when
				// that file is absent.
				return "client.properties".equals(name) ? null : super.findResource(name);
			}
		};
		withoutProperties.loadClass(FileClient.class.getName()).getConstructor(String.class).newInstance("http://localhost");
	}

	private static String download(String path) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		client.download(path, output);
		// Collects the download in memory and decodes it as UTF-8 text.
		return output.toString("UTF-8");
	}

	private static void assertSize(int width, int height, String path) throws Exception {
		// Downloads into a new temporary file and reads it back with ImageIO to compare the pixel
		// dimensions.
		File file = folder.newFile();
		client.download(path, file);
		BufferedImage image = ImageIO.read(file);
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
	}

}
