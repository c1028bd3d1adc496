/*
 * Lists the operations a file-service client offers: upload, download, delete, format conversion,
 * thumbnail, crop, rotate, text and metadata extraction, and file info lookup. An upload returns
 * the stored path that the other operations take as filePath. Every method can fail with
 * IOException for transport problems or with MirageFileException for errors the service reports.
 */
package com.welvedex.mirage.filecenter.client.service;

import com.welvedex.mirage.filecenter.client.core.FileInfo;
import com.welvedex.mirage.filecenter.client.exception.MirageFileException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件工具接口
 * 
 */
public interface IFileClient {

	public String upload(MultipartFile file, String group) throws IOException, MirageFileException;

	public String upload(MultipartFile file) throws IOException, MirageFileException;

	public String upload(File file, String group) throws IOException, MirageFileException;

	public String upload(File file) throws IOException, MirageFileException;

	public void download(String filePath, OutputStream os) throws IOException, MirageFileException;

	public void download(String filePath, File file) throws IOException, MirageFileException;

	/**
	 * In FileClient, quietly is sent to the service, and the result is the "deleted" flag of its
	 * reply.
	 */
	public boolean delete(String filePath, boolean quietly) throws IOException, MirageFileException;

	public void delete(String filePath) throws IOException, MirageFileException;

	public String convert(String filePath, String targetType) throws IOException, MirageFileException;

	public String thumbnail(String filePath, int width, int height, boolean scale) throws IOException, MirageFileException;

	/**
	 * FileClient forwards this call to the four-argument form with scaling set to true.
	 */
	public String thumbnail(String filePath, int width, int height) throws IOException, MirageFileException;

	public String crop(String filePath, int x, int y, int width, int height) throws IOException, MirageFileException;

	public String rotate(String filePath, int angle, boolean deleteSrc) throws IOException, MirageFileException;

	/**
	 * FileClient forwards this call with deleteSrc set to false.
	 */
	public String rotate(String filePath, int angle) throws IOException, MirageFileException;

	public String extractContent(String filePath) throws IOException, MirageFileException;

	public Map<String, Object> extractMetadata(String filePath) throws IOException, MirageFileException;

	public FileInfo getFileInfo(String filePath) throws IOException, MirageFileException;
}
