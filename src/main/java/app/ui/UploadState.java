package app.ui;

public final class UploadState {
   public final String pid;
   public int attempt;
   public int uploadedChunks;
   public int totalChunks;
   public long sizeBytes;
   public long startedAtMillis;
   public long lastUpdateMillis;
   public long lastSentMillis;
   public int errorCode;
   public boolean cancelled;

   public UploadState(String pid) {
      a1.g_2.e("pid", pid);
      this.pid = pid;
      // Starts at -1 rather than 0, so "not yet sent" stays distinct from any real timestamp. The
      // other counters start at 0.
      this.lastSentMillis = -1L;
   }
}
