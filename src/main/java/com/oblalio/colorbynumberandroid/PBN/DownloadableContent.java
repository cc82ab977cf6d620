/*
 * An immutable pair of a source URL and the local file that DownloadImagesTask writes it to.
 */
package com.oblalio.colorbynumberandroid.PBN;

import java.io.File;
import java.net.URL;

public class DownloadableContent {
    private File destination;
    private URL url;

    public DownloadableContent(URL url, File destination) {
        this.url = url;
        this.destination = destination;
    }

    public File getDestination() {
        return destination;
    }

    public URL getUrl() {
        return url;
    }
}
