/*
 * Gives the engine a game's files. A path goes through the context's FileManager to a real file,
 * which is read whole. load does that read on a work thread and then settles the resolver. A url
 * goes to an HttpLoader.
 */
package com.tt.xs.miniapp;

import android.net.Uri;

import com.lanrotec.impl.HttpLoader;
import com.lanrotec.loader.Loader;
import com.lanrotec.loader.Resolver;
import com.tt.xs.miniapp.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The engine's loader of a game's files: a path is read from the game's install folder, a url over the network.
 */
public class MiniAppFileLoader implements Loader {
    private final MiniAppContext context;
    private final HttpLoader httpLoader = new HttpLoader("");

    public MiniAppFileLoader(MiniAppContext context) {
        this.context = context;
    }

    private File fileOf(String path) {
        return new File(context.getFileManager().getRealFilePath(path));
    }

    @Override
    public void load(final String path, final Resolver resolver) {
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                byte[] data = loadSync(path);
                // loadSync returns null for a missing or unreadable file, and that null is passed
                // on to the resolver as a rejection.
                if (data == null) {
                    resolver.reject(new IOException("no file " + path));
                } else {
                    resolver.resolve(data, 0, data.length);
                }
            }
        });
    }

    @Override
    public byte[] loadSync(String path) {
        try {
            return Files.readAllBytes(fileOf(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void loadUrl(String url, Resolver resolver) {
        httpLoader.loadUrl(url, resolver);
    }

    @Override
    public Uri loadMedia(String uri) {
        if (uri.contains("://")) {
            return Uri.parse(uri);
        }
        return Uri.fromFile(fileOf(uri));
    }
}
