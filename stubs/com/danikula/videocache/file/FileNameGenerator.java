// Stand-in for AndroidVideoCache's FileNameGenerator (the video proxy cache, not served): the interface
// that names a cached file after its URL. Nothing here caches, so nothing calls it.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
