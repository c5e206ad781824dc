package com.dorredex.yumsters.talvetro;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.AppCtrl;
import javax.microedition.midlet.MIDlet;

/**
 * SoundManager class.
 * 
 * Sounds found as .ogg or .mp3 are loaded into a shared SoundPool and played
 * as effects, sounds found as .mid are played as music with a MediaPlayer.
 * Effects and music have their own queues of MAX_STREAMS entries: when a queue
 * is full, the oldest sound in it is stopped before the new one is played.
 * All the player calls are executed on one thread (see SoundQueuePlayer).
 */
public final class SoundManager implements AppCtrl.ApplicationStatusListener {
    private static String DEBUG_TAG = "SOUND_MANAGER";
        
    private MediaPlayerAdequateExtended []  players = null; //array of players
    // indexes of the sound effects played last, the oldest first
    private int [] fxQueue      = new int[MAX_STREAMS]; 
    // indexes of the music tracks played last, the oldest first
    private int [] musicQueue   = new int[MAX_STREAMS];
    // size of the effect and music queues, also the stream limit of the SoundPool
    private static final int MAX_STREAMS = 3;
    
    private static MIDlet midlet = null;    // The current Main MIDlet
    private static boolean bPause = false; // Is application on pause
    
    /**
     * Loads all the sounds.
     * 
     * @param myMidlet - a Mobile Application's start class (Main class of this Mobile Application)
     * @param myCanvas - Screen Canvas of the Mobile Application, ignored.
     * @param soundNames - file names of the sounds in the program resources, without extension
     */
    public SoundManager(MIDlet myMidlet, Canvas myCanvas, String soundNames[], 
            int priority, boolean modsfx){
        // Registered so onStart and onStop pause and resume the sounds.
        AppCtrl.addApplicationStatusListener(this);
        midlet = myMidlet;
        // Slots stay null for sounds that could not be loaded; sounds are addressed by their index
        // in soundNames.
        players = new MediaPlayerAdequateExtended[soundNames.length];
        for (int i = 0; i < soundNames.length; i++){
            players[i] = createPlayer(soundNames[i]);
        }
        // -1 marks an empty queue slot.
        for (int i = 0; i < MAX_STREAMS; i++){
            fxQueue[i] = -1;
            musicQueue[i] = -1;
        }
    }

    /** 
     * Constructor without a MIDlet, vibration is not available.
     */
    public SoundManager(String soundNames[], int priority){
        this(null, null, soundNames, priority, false);
    }

    /** 
     * Constructor without a MIDlet, vibration is not available.
     */
    public SoundManager(String soundNames[], int priority, boolean modsfx){
        this(null, null, soundNames, priority, modsfx);
    }

    /**
     * Stub to conform with the audio Manager interfaces
     */
    public void setPriority(String name){
    }
    
    /**
     * Destroys all the players created
     * Releases native resources 
     */
    public void destroy(){
        AppCtrl.removeApplicationStatusListener(this);
        if (players != null){
            for (int i = 0; i < players.length; i++){
                if (players[i] != null){
                    players[i].release();
                    players[i] = null;
                }
            }
            players = null;
        }
        // Also releases the shared SoundPool and thread; the next player created makes new ones.
        MediaPlayerAdequateExtended.destroy();
    }
    
    /**
     * Creates new MediaPlayerAdequateExtended object 
     * for the audio file name, or null if it could not be loaded.
     */
    public MediaPlayerAdequateExtended  createPlayer(String fileName){
        MediaPlayerAdequateExtended  player = null;
        try{
            player = new MediaPlayerAdequateExtended(fileName);
        }catch(Exception e){
        }
        return player;
    }
    
    /**
     * Tells whether the sound is playing
     */
    public boolean isPlayed(int sndId){
        // sndId must be a sound that was loaded, as the player is not checked for null here.
        return players[sndId].isPlaying();
    }
    
    /**
     * Interface method stub 
     */
    public boolean isPlayed(){
        return false;
    }
    
    /**
     * Plays the certain track through the sound effects queue or the music one,
     * rules of work with queues are defined by addToQueue method.
     * @param i - player's index
     * @param loopCount - how many times the track should be played, 
     * -1 for an endless play loop until stopped.
     */
    public void play(int i, int loopCount){
        if (!bPause){ 
            // Effects need sound on, music needs music on; a null player (a sound that failed to
            // load) is skipped.
            if ((Profile.current.soundIsOn || Core.music(i)) 
                    && (Profile.current.musicIsOn || !Core.music(i))
                    && players[i] != null){
                if (players[i].bSoundFX){
                    // The oldest entry is stopped here because addToQueue drops it, so at most
                    // MAX_STREAMS effects stay tracked.
                    if (fxQueue[0] != -1) 
                        stop(fxQueue[0]); 
                    addToQueue(fxQueue, i);
                }
                else{
                    // an endless track already playing endlessly is not restarted
                    if (!(players[i].isPlaying() 
                            && loopCount == -1
                            && players[i].loops == -1)){
                        // Same rule as the effects queue, so at most MAX_STREAMS music tracks stay
                        // tracked.
                        if (musicQueue[0] != -1) 
                            stop(musicQueue[0]); 
                        addToQueue(musicQueue, i); 
                    }
                    else{
                        return;
                    }
                }
                // Only queues the PLAY command; the sound starts on the SoundQueuePlayer thread.
                players[i].play(loopCount);
            }
        }
    }
    
    /**
     * Stops the playing of the certain sound by the player`s index.
     */
    public void stop(int i){
        if (players[i] != null) 
            players[i].stop();
    }
    
    /**
     * Stops all the sounds.
     */
    public void stop(){
        stopAll(); 
    }
    
    /**
     *  Stops all the sounds - music and effects.
     */
    private void stopAll(){
        for (int i = 0; i < players.length; i++){
            stop(i);
        }
    }
    
    /**
     * Stops all the sounds if forced or if both sound and music are off,
     * otherwise stops only the kind of sounds that is switched off
     * (the effects, when the music is on).
     */
    public void stopAll(boolean force){
        // Both sound and music off, or force: every player is stopped.
        if (!(Profile.current.soundIsOn || Profile.current.musicIsOn) || force){
            for (int i = 0; i < players.length; i++){
                stop(i);
            }
        }
        else{
            // Only the music is off here, so only the music stops.
            if (!Profile.current.musicIsOn){
                for (int i = 0; i < players.length; i++){
                    if (players[i] != null && Core.music(i)){
                        stop(i);
                    }    
                }
            }
            else{
                // Music is on here, so only the effects stop.
                for (int i = 0; i < players.length; i++){
                    if (players[i] != null && !Core.music(i)){
                        stop(i);
                    }    
                }
            }
        }
    }
    
    /**
     * Stub, with the signature, coordinated with the audio Manager interfaces
     * @param vol new volume value
     */
    public void setVolume(int vol){ 
    }
    
    /**
     * Vibrates the device if vibration is on in the profile.
     * @param duration_in_ms - Vibration duration in milliseconds.
     */
    public static void vibrate(int duration_in_ms){
    	if (Profile.current.vibraIsOn && midlet != null){ 
	        try{
	            // Failures of the device vibration are ignored.
	            Display.getDisplay(midlet).vibrate(duration_in_ms);
	        }catch(Exception e){
	        }
    	}
    }
    
    /**
     * Adds a player to the end of the queue, shifting the others
     * towards the start; an earlier entry of the same player is cleared.
     * @param queue - queue of music or of effects
     * @param newPlayer - index of the added player.
     */
    private final void addToQueue(int [] queue, int newPlayer){
        for (int i = 0; i < queue.length - 1; i++){
            // Example: adding 7 to [4, 7, 9] gives [-1, 9, 7], the earlier 7 cleared; adding 5 to
            // [4, 7, 9] gives [7, 9, 5], dropping 4.
            queue[i] = queue[i + 1] == newPlayer ? -1 : queue[i + 1];
        }
        queue[queue.length - 1] = newPlayer;
    }
/**
 * On game's start up 
 */
    public void onStart() {
        bPause = false;
    }
/**
 * On game's halt/stop 
 */
    public void onStop() {
        // While bPause is set, play() and processPlay() do nothing; stop commands are still
        // queued.
        bPause = true;
        for (int i = 0; i < players.length; i++)
        {
            if (players[i] != null)
                players[i].stop();
        }
    }
    
    /**
     * Player of one sound. The PLAY and STOP commands are put into this 
     * queue and the player into the shared SoundQueuePlayer, which 
     * executes them on its own thread.
     */
    private static class MediaPlayerAdequateExtended 
         extends ArrayBlockingQueue 
         implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener,
                    MediaPlayer.OnPreparedListener{
        private static final String DEBUG_TAG = "M_P_A";
        private static final long serialVersionUID = 1L;
        /**
         * List of possible extensions
         */
        private static final String[] FILE_EXTENSIONS = {".ogg",".mp3",".mid" };
        /**
         * Indexes in FILE_EXTENSIONS of the extensions played as sound effects.
         */
        private static final int []   FX_INDEXES      = {0, 1}; //{.ogg, .mp3}
        private static SoundPool      soundPool       = null;
        /**
         * Shared thread executing the PLAY and STOP commands of the players.
         * @see SoundQueuePlayer.run()
         */
        private static SoundQueuePlayer playQueue       = null;
        
        private MediaPlayer mediaPlayer = null;
        private int  loops              = 1; // how many times to play
        private boolean stateReady      = false;
        private boolean stateStoped     = true;
        private int  iSndID             = 0;
        private int  iStreamID          = 0;
        
        public boolean bSoundFX         = false;
        
        /**
    	 * Looks for the audio file with each of the extensions in the order
    	 * of FILE_EXTENSIONS and loads the first one found as an effect or as music.
    	 * The shared SoundPool and SoundQueuePlayer are created with the first player.
    	 * @param fileName the audio source file name without extension
    	 * @exception IOException if no file was found or it could not be loaded
        */
        public MediaPlayerAdequateExtended(String fileName) throws IOException{
            // Each player's own command queue holds at most 10 pending commands; offer() drops any
            // beyond that without blocking.
            super(10); 
            if (soundPool == null){
                // Created once, with the first player, and shared by all players; MAX_STREAMS
                // limits how many effects sound at once.
                soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
                // The shared thread's queue holds at most 100 pending player entries; offer()
                // drops extra ones without blocking.
                playQueue = new SoundQueuePlayer(100);
            }
            AssetFileDescriptor afd = null;
            for (int i = 0; i < FILE_EXTENSIONS.length; i++){
                afd = AppCtrl.getResourceAsAssetFileDescriptor(fileName + FILE_EXTENSIONS[i]);
                // The first extension found wins: .ogg before .mp3 before .mid.
                if (afd == null) continue;
                boolean fx = false;
                for (int i1 = 0; i1 < FX_INDEXES.length; i1++){
                    if (i == FX_INDEXES[i1]){
                        fx = true;
                        break;
                    }
                }
                try{
                    if (fx){
                        initFX(afd);
                    }
                    else{
                        initMusic(afd);
                    }
                }finally{
                    afd.close();
                }
                return;
            }
            // No file with any of the extensions found.
            throw new IOException();
        }

        /**
         * Plays the sound with defined number of loops by putting the PLAY 
         * command into the queue.
         */
        public void play(int loops){
            // Ignored until the sound is loaded or prepared, and while the application is paused.
            if (stateReady && !bPause){
                    this.loops = loops;
                    offer(PLAY);
                    playQueue.offer(this);
                    // Cleared at once so isPlaying() is true before the queue thread runs the
                    // command.
                    stateStoped = false;
            }
        }
        
        /**
         * Stops the sound by putting the STOP command into the queue.
         */
        public void stop(){
                if (stateReady){
                    offer(STOP);
                    playQueue.offer(this);
                }
        }

        /**
         * Loads the sound effect into the SoundPool.
         * @param afd AssetFileDescriptor to load the sound from.
         * @exception IOException if the sound could not be loaded.
         */
        private void initFX(AssetFileDescriptor afd) throws IOException{
            bSoundFX    = true;
            iSndID = soundPool.load(afd, 1);
            // A sample id below 1 is a load failure; the constructor then throws and createPlayer
            // returns null.
            if (iSndID < 1) throw new IOException(); 
            stateReady = true;
        }
        
        /**
         * Creates and prepares the MediaPlayer for the music.
         * @param afd AssetFileDescriptor to create the stream from.
         * @exception IOException if the data source could not be used.
         */
        private void initMusic(AssetFileDescriptor afd) throws IOException{
            bSoundFX = false;
            mediaPlayer = new MediaPlayer();
            boolean prepared = false;
            try{
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepare();
                prepared = true;
            }finally{
                if (!prepared){
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
        
        /**
         * Starts the music after seekTo(0) and repeats the start 
         * until it is playing or the player is stopped.
         */
        public void onSeekComplete (MediaPlayer mp){
            // Retries start() every 10 ms until the MediaPlayer reports playing; a stop sets
            // stateStoped and ends the loop without starting.
            do{
                SystemClock.sleep(10);
                if (!stateStoped) {
                    mp.start();
                    SystemClock.sleep(10);
                }
            } while(!stateStoped && !mp.isPlaying());
        }
        
        /**
         * Repeats the music while loops remain (-1 loops endlessly),
         * otherwise marks the player stopped.
         */
        public void onCompletion(MediaPlayer mp) {
        		// loops 1, 0 or below -1 ends the track, and so does a stop. loops above 1 counts
        		// down, so 3 plays the track 3 times; -1 is never decremented.
        		if ( (loops <= 1 && loops != -1) || stateStoped) {
            stateStoped = true;
            } else {
                if ( loops > 1 ) {
                    loops--;
                }	
                if (mp.isPlaying()) mp.pause();
                SystemClock.sleep(5);
                // The replay starts in onSeekComplete once this seek finishes.
                mp.seekTo(0);
            }
        }
        
        /**
         * The music becomes playable once it is prepared.
         */
        public void onPrepared(MediaPlayer mp){
            // Music plays only after this is set; until then play() and stop() do nothing.
            this.stateReady = true;
        }
        
        /**
         * Releases the SoundPool sample or the MediaPlayer.
         */
        public void release(){
            stateReady = false;
            if (bSoundFX){
                soundPool.unload(iSndID);
            }
            else{
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        
        /**
         * Tells whether the player is started and not stopped yet.
         */
        public boolean isPlaying(){
            // For an effect: false once stopped, otherwise true while a stream id is held. For
            // music: true from play() until stopped, even while the restart after seekTo(0) is
            // pending.
            return bSoundFX ? stateStoped? !stateStoped : iStreamID > 0 :
                !stateStoped || mediaPlayer.isPlaying();
        }

        /**
         * Plays the sound from the beginning, stopping it first if needed.
         * The music is started in onSeekComplete after seekTo(0).
         * @see processStop()
         */
        private void processPlay(){
            if (stateReady && !bPause){
                // A running instance is stopped first, so the sound restarts from the beginning.
                if (!stateStoped) // started
                    processStop();
                stateStoped = false;
                SystemClock.sleep(11);
                if (bSoundFX){
                    // SoundPool counts repeats after the first play: loops 3 gives 2 repeats (3
                    // plays), 1 and 0 give 0 (one play), any negative value repeats endlessly.
                    iStreamID = soundPool.play(iSndID, 1, 1, 1, loops == 0 ? 0 : (loops < 0 ? -1 : loops - 1), 1);
                }
                else{
                    mediaPlayer.seekTo(0);
                }
            }
        }
        
        /**
         * Stops the effect stream or pauses the music 
         * and marks the player stopped.
         */
        private void processStop(){
            if (bSoundFX){
                if (iStreamID > 0){
                    soundPool.stop(iStreamID);
                    iStreamID = 0;
                }
            }
            else{
                // Music is paused, not stopped, so the MediaPlayer stays prepared for the next
                // seekTo(0).
                if (mediaPlayer.isPlaying()) 
                    mediaPlayer.pause();
            }
            stateStoped = true;
        }
        
        /**
         * Stops the shared queue thread and releases the shared SoundPool.
         */
        public final static void destroy(){
            if (playQueue != null){
                playQueue.destroy();
                playQueue = null;
            }
            if (soundPool != null){
                soundPool.release();
                soundPool = null;
            }
        }
    }
    
    /**
     * Queue of the players with pending commands. Its single thread takes
     * each player and executes its next PLAY or STOP command, so all the 
     * calls to the players are made on one thread.
     **/
    private static final class SoundQueuePlayer extends ArrayBlockingQueue implements Runnable{
        private static final long serialVersionUID = 1L;
        private boolean threadRun = false;
        
        public SoundQueuePlayer(int capacity){
            super(capacity);
            threadRun = true;
            new Thread(this).start();
        }
        
        /**
         * Ends the thread; the extra object wakes up the waiting take().
         */
        public void destroy(){
            // threadRun must be cleared before the wake-up object is offered, or run() could wait
            // again.
            threadRun = false;
            offer(new Object());
            Thread.yield();
        }
        
        /**
         * Executes the queued commands until destroyed.
         */
        public void run() {
            MediaPlayerAdequateExtended mpaCurrent = null;
            Object    processCurrent  = null;
            while (threadRun){
                try{
                    // The object put by destroy() fails this cast; the exception is caught and the
                    // loop ends because threadRun is false.
                    mpaCurrent = (MediaPlayerAdequateExtended)take();
                    // Each entry in playQueue is paired with one command, taken oldest first; null
                    // (a command dropped by a full queue) executes nothing.
                    processCurrent = mpaCurrent.poll();
                    // Checked after the wait so a destroy during take() executes no further
                    // command.
                    if (!threadRun) break;
                    if (processCurrent == PLAY){
                        mpaCurrent.processPlay();
                    }
                    else if (processCurrent == STOP){
                        mpaCurrent.processStop();
                    }
                }catch(Exception e){
                }
            }
            // Drops entries still pending when the thread ends.
            clear();
        }
    }
    
    /**
     * Commands put into a player's queue for the SoundQueuePlayer thread.
     */
    private final static Object PLAY            = new Object();
    private final static Object STOP            = new Object();
    
    
        
}
