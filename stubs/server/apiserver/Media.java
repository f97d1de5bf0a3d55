// Stand-in for the app's HTTP backend, used for local runs and tests (not the real service).
// Placeholder media: solid-colour PNG/JPEG images made with javax.imageio, a tiny shipped MP4,
// and the plain photo page (GET /app/photos-native).
package apiserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;

final class Media {
    private static final Map<String, byte[]> cache = new HashMap<>();
    private static byte[] mp4;

    /** A solid-colour image whose colour comes from the name, so each asset looks different. */
    static synchronized byte[] image(String name, String format, int w, int h) {
        String key = format + ":" + w + "x" + h + ":" + name;
        byte[] b = cache.get(key);
        if (b != null) return b;
        int rgb = 0x303030 | ((name.hashCode() * 0x9E3779B1) & 0xCFCFCF);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, format, out); } catch (IOException e) { throw new UncheckedIOException(e); }
        b = out.toByteArray();
        if (cache.size() > 500) cache.clear();
        cache.put(key, b);
        return b;
    }

    static byte[] png(String name) { return image(name, "png", 64, 64); }
    static byte[] jpeg(String name) { return image(name, "jpg", 96, 96); }

    /** The 1 s 64x64 MP4 shipped beside this file (made once with ffmpeg), from the classpath or the source folder. */
    static synchronized byte[] mp4() {
        if (mp4 != null) return mp4;
        try (InputStream in = Media.class.getResourceAsStream("placeholder.mp4")) {
            if (in != null) return mp4 = in.readAllBytes();
        } catch (IOException ignored) { }
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("apiserver.media");
        if (prop != null) tries.add(Paths.get(prop));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            tries.add(d.resolve("stubs/server/apiserver/placeholder.mp4"));
            tries.add(d.resolve("apiserver/placeholder.mp4"));
        }
        for (Path p : tries) {
            try { if (Files.isRegularFile(p)) return mp4 = Files.readAllBytes(p); } catch (IOException ignored) { }
        }
        // Last resort: an "ftyp" box alone, still served as video/mp4.
        return mp4 = new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
    }

    /** Duration in seconds of a 16-bit PCM WAV body, or an estimate for other audio (16 kB/s). */
    static double audioSeconds(byte[] b) {
        if (b.length > 44 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F') {
            int byteRate = (b[28] & 255) | (b[29] & 255) << 8 | (b[30] & 255) << 16 | (b[31] & 255) << 24;
            if (byteRate > 0) return Math.round((b.length - 44) * 100.0 / byteRate) / 100.0;
        }
        return Math.round(b.length / 160.0) / 100.0;
    }

    /** The photo community page. The app probes startNativePhotos and calls window.CommunityPhotos. */
    static String photoPage(List<Map<String, Object>> photos) {
        StringBuilder cards = new StringBuilder();
        for (Map<String, Object> p : photos) {
            String id = (String) p.get("id");
            int n = ((Number) p.get("images")).intValue();
            cards.append("<div class=card><img src=\"/media/img/photo-").append(id).append(".png\"><b>")
                 .append(esc((String) p.get("title"))).append("</b> <a href=\"dyphoto://author/").append(p.get("uid")).append("\">@")
                 .append(esc((String) p.get("nick"))).append("</a><br>");
            if ("asset".equals(p.get("kind"))) cards.append("<a href=\"dyphoto://download/").append(id).append("\">下载</a> ");
            else for (int k = 0; k < n; k++) cards.append("<a href=\"dyphoto://post-download/").append(id).append('/').append(k).append("\">下载第").append(k + 1).append("张</a> ");
            cards.append("<a href=\"dyphoto://share/").append(id).append("\">分享</a></div>\n");
        }
        return "<!doctype html>\n<!-- Stand-in photo page for local runs and tests. -->\n<html><head><meta charset=utf-8>"
            + "<meta name=viewport content=\"width=device-width\"><title>图片</title>"
            + "<style>body{background:#111;color:#eee;font:14px sans-serif}.card{margin:8px;padding:8px;background:#222}img{width:64px;height:64px}a{color:#8cf}</style></head>"
            + "<body><div id=status>loading</div><div id=list style=display:none>\n" + cards
            + "<p><a href=\"dyphoto://member\">会员</a> <a href=\"dyphoto://credits\">积分</a> <a href=\"dyphoto://video\">视频工坊</a>"
            + " <a href=\"dyphoto://login\">登录</a> <a href=\"dyphoto://close\">关闭</a></p>"
            + "<input type=file accept=\"image/*\" id=file></div>\n<script>\n"
            + "var S={session:null,screen:'square',mode:'',draft:null,stack:[]};\n"
            + "function startNativePhotos(session,screen,target,mode,draft){S.session=session||{};S.screen=screen||'square';S.mode=mode||'';S.draft=draft||null;"
            + "document.getElementById('status').textContent='screen='+S.screen+' mode='+S.mode+(S.session.token?' user':' guest');"
            + "document.getElementById('list').style.display='block';return true;}\n"
            + "window.CommunityPhotos={back:function(){if(S.stack.length){S.stack.pop();return true;}return false;},"
            + "refresh:function(){document.getElementById('status').textContent+=' (refreshed)';return true;},"
            + "studioDraft:function(){return S.draft||null;}};\n"
            + "</script></body></html>\n";
    }

    static String simplePage(String title, String text) {
        return "<!doctype html><html><head><meta charset=utf-8><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
            + "</h3><p>" + esc(text) + "</p></body></html>\n";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
