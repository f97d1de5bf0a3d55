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
   /** Times the post was shown, playbacks started, and ms watched (ExposureTracker reports them). */
   public int exposures;
   public int starts;
   public long watchMs;
   /** The values of the last report that the server took (StatsLoad). */
   public int reportedExposures;
   public int reportedStarts;
   public long reportedWatchMs;
   /** The player tick's baseline: playing, and the position and time of the last tick (-1 and 0: none). */
   public boolean playing;
   public long lastPosition = -1L;
   public long lastTime;

   public UploadState(String pid) {
      a1.g_2.e("pid", pid);
      this.pid = pid;
      // Starts at -1 rather than 0, so "not yet sent" stays distinct from any real timestamp. The
      // other counters start at 0.
      this.lastSentMillis = -1L;
   }
}
