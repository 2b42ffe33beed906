// Part of the stand-in for the app's backend server: the upload paths (dub previews). Each upload
// keeps its file among the static files and answers the file's URL under /static/.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UploadPaths {
    private final Backend backend;
    /** The previews kept, in the order they came. */
    private final List<Map<String, String>> previews = new ArrayList<>();

    UploadPaths(Backend backend) {
        this.backend = backend;
    }

    void clear() {
        previews.clear();
    }

    /**
     * chapter/previewDub (videoId, score, right, wrongJsonText, file) and dub/previewDub (videoId,
     * file): keeps the dub and answers userVideoId and userVideoUrl.
     */
    Backend.Result previewDub(String path, JsonObject user, Map<String, String> params, Form form) {
        Form.Upload file = form == null ? null : form.file("file");
        if (file == null || file.content.length == 0) {
            return Backend.Result.fail(2000, "file is required");
        }
        String videoId = params.get("videoId");
        if (videoId == null || videoId.isEmpty()) {
            return Backend.Result.fail(2000, "videoId is required");
        }
        int userVideoId = previews.size() + 1;
        String url = backend.keep("dub/" + userVideoId + "/" + file.fileName, file.content);
        Map<String, String> preview = new LinkedHashMap<>(params);
        preview.put("path", path);
        preview.put("userId", user.get("userId").getAsString());
        preview.put("userVideoId", String.valueOf(userVideoId));
        preview.put("userVideoUrl", url);
        previews.add(preview);
        JsonObject data = new JsonObject();
        data.addProperty("userVideoId", userVideoId);
        data.addProperty("userVideoUrl", url);
        return Backend.Result.ok(data);
    }

    /** The previews that the user of the token uploaded, oldest first. */
    List<Map<String, String>> previewsOf(JsonObject user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : previews) {
            if (user != null && p.get("userId").equals(user.get("userId").getAsString())) {
                out.add(new LinkedHashMap<>(p));
            }
        }
        return out;
    }
}
