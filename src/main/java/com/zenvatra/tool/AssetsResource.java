/*
 * Opens files by name from the app's assets through the Context's AssetManager; the caller owns
 * the returned stream and must close it.
 */
package com.zenvatra.tool;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import kxy.tool.resource.ResourceManage;

public final class AssetsResource implements ResourceManage {

    public final Context context;

    public AssetsResource(Context context) {
        this.context = context;
    }

    @Override
    public InputStream open(String fileName) throws IOException {
        return context.getResources().getAssets().open(fileName);
    }
}
