/*
 * Stand-in for the Mirage file center, the file-processing server that FileClient calls and that
 * can't be had here: the POST endpoints under /service, doing the work on files kept in the folder
 * that filecenter.root names. Images are handled with ImageIO; content is read as UTF-8 text.
 */
package com.welvedex.filecenter.stub;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@SpringBootApplication
@RestController
@RequestMapping("/service")
public class FileCenterStubApplication {

	@Value("${filecenter.root}")
	private File root;

	public static void main(String[] args) {
		SpringApplication.run(FileCenterStubApplication.class, args);
	}

	@RequestMapping("/upload")
	public Map<String, Object> upload(MultipartFile file, String group) throws IOException {
		String path = (group == null ? "" : group + "/") + UUID.randomUUID() + "/" + file.getOriginalFilename();
		File target = new File(root, path);
		target.getParentFile().mkdirs();
		file.transferTo(target);
		return result("path", path);
	}

	@RequestMapping("/download")
	public void download(String path, HttpServletResponse response) throws IOException {
		File file = existing(path);
		response.setContentType("application/x-download");
		Files.copy(file.toPath(), response.getOutputStream());
	}

	@RequestMapping("/delete")
	public Map<String, Object> delete(String path, boolean quietly) {
		File file = new File(root, path);
		return result("deleted", (quietly ? file : existing(path)).delete());
	}

	@RequestMapping("/convert/{targetType}")
	public Map<String, Object> convert(String path, @PathVariable String targetType) throws IOException {
		return result("newFilePath", write(image(path), targetType));
	}

	@RequestMapping("/thumbnail")
	public Map<String, Object> thumbnail(String path, int width, int height, boolean uniformScale) throws IOException {
		BufferedImage image = image(path);
		if (uniformScale) {
			double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
			width = (int) Math.round(image.getWidth() * scale);
			height = (int) Math.round(image.getHeight() * scale);
		}
		BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		thumbnail.createGraphics().drawImage(image, 0, 0, width, height, null);
		return result("path", write(thumbnail, extension(path)));
	}

	@RequestMapping("/crop")
	public Map<String, Object> crop(String path, int x, int y, int width, int height) throws IOException {
		return result("newFilePath", write(image(path).getSubimage(x, y, width, height), extension(path)));
	}

	@RequestMapping("/rotate")
	public Map<String, Object> rotate(String path, int angle, boolean deleteSrc) throws IOException {
		BufferedImage image = image(path);
		double radians = Math.toRadians(angle);
		double sin = Math.abs(Math.sin(radians)), cos = Math.abs(Math.cos(radians));
		int width = (int) Math.round(image.getWidth() * cos + image.getHeight() * sin);
		int height = (int) Math.round(image.getWidth() * sin + image.getHeight() * cos);
		BufferedImage rotated = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = rotated.createGraphics();
		graphics.rotate(radians, width / 2.0, height / 2.0);
		graphics.drawImage(image, (width - image.getWidth()) / 2, (height - image.getHeight()) / 2, null);
		String newFilePath = write(rotated, extension(path));
		if (deleteSrc)
			existing(path).delete();
		return result("newFilePath", newFilePath);
	}

	@RequestMapping("/extract/content")
	public Map<String, Object> extractContent(String path) throws IOException {
		return result("content", new String(Files.readAllBytes(existing(path).toPath()), "UTF-8"));
	}

	@RequestMapping("/extract/metadata")
	public Map<String, Object> extractMetadata(String path) throws IOException {
		Map<String, Object> metadata = info(path);
		File file = existing(path);
		metadata.put("lastModified", file.lastModified());
		BufferedImage image = ImageIO.read(file);
		if (image != null) {
			metadata.put("width", image.getWidth());
			metadata.put("height", image.getHeight());
		}
		return metadata;
	}

	@RequestMapping("/info")
	public Map<String, Object> info(String path) {
		File file = existing(path);
		Map<String, Object> info = result("path", path);
		info.put("name", file.getName());
		info.put("size", file.length());
		info.put("contentType", URLConnection.guessContentTypeFromName(file.getName()));
		return info;
	}

	@RequestMapping("/**")
	public Map<String, Object> unknown(HttpServletRequest request) {
		throw new FileCenterException("FS000404", "未知的服务：" + request.getRequestURI());
	}

	// 失败时的回答，与Mirage服务的失败格式一致
	@ExceptionHandler(Exception.class)
	public Map<String, Object> fail(Exception e) {
		Map<String, Object> fail = result("result", "fail");
		fail.put("errorCode", e instanceof FileCenterException ? ((FileCenterException) e).code : "FS000500");
		fail.put("errorMessage", e.getMessage());
		return fail;
	}

	private File existing(String path) {
		File file = new File(root, path);
		if (!file.isFile())
			throw new FileCenterException("FS000001", "文件不存在：" + path);
		return file;
	}

	private BufferedImage image(String path) throws IOException {
		BufferedImage image = ImageIO.read(existing(path));
		if (image == null)
			throw new FileCenterException("FS000002", "不是图片文件：" + path);
		return image;
	}

	private String write(BufferedImage image, String format) throws IOException {
		String path = UUID.randomUUID() + "." + format;
		root.mkdirs();
		if (!ImageIO.write(image, format, new File(root, path)))
			throw new FileCenterException("FS000003", "不支持的图片格式：" + format);
		return path;
	}

	private static String extension(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private static Map<String, Object> result(String key, Object value) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put(key, value);
		return result;
	}

	static class FileCenterException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		private final String code;

		FileCenterException(String code, String message) {
			super(message);
			this.code = code;
		}
	}

}
