/*
 * Abstracts opening a named resource as a stream, whatever its storage.
 */
package kxy.tool.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * 这里封装了资源的加载机制 主要是为了适应不同平台的资源加载
 */
public interface ResourceManage {

	InputStream open(String path) throws IOException;

}
