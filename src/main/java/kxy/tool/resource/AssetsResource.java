/*
 * Opens named files from the Android app's packaged assets through the given Context, behind the
 * ResourceManage interface.
 */
package kxy.tool.resource;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceManage接口的Assets实现
 */
public class AssetsResource implements ResourceManage {

	public AssetsResource(Context context) {
		this.context = context;
	}

	public final Context context;

	@Override
	public InputStream open(String filename) throws IOException {
		return context.getResources().getAssets().open(filename);
	}

}
