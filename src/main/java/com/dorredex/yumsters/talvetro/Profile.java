/*
 * Keeps the player profiles in a static list with one current profile, and stores them all as a
 * single record. init creates a placeholder current profile and calls load, which appends each
 * stored profile. newProfile, deleteProfile and deinit call save. save writes the language, the
 * profile count and then each profile in a fixed field order, which loadProfile reads back in the
 * same order. Level statistics and records are XoredInt values, and their encoded data is written
 * and read unchanged. Most static methods lock on the profiles vector.
 */
package com.dorredex.yumsters.talvetro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

public class Profile {
    /**
     * Holds an int only in encoded form. set reverses the bit order of the value and xors the
     * result with a fixed mask into data; get undoes both steps. Example: set(1) moves bit 0 to
     * bit 31, giving 0x80000000 before the mask is applied, and get xors the mask away and
     * reverses back to 1.
     */
    public static final class XoredInt {

        public XoredInt(int val) {
            set(val);
        }

        // Stored value is bit-reversed and then xored
        public int get() {
            // The mask comes off first and the reversal is undone second, the opposite order to
            // set.
            int val = data ^ 0xf95af95f;
            int result = 0;

            for (int i = 0; i < 32; ++i) {
                // Bit 31 - i of val becomes bit i, so the 32 steps mirror the whole word.
                result |= (val >>> (31 - i) & 1) << i;
            }

            return result;
        }

        public int set(int val) {
            int res = 0;

            for (int i = 0; i < 32; ++i) {
                res |= (val >>> (31 - i) & 1) << i;
            }

            data = res ^ 0xf95af95f;

            // Returns the plain value, not the encoded one, so add and sub report the new plain
            // total.
            return val;
        }

        public int add(int a) {
            // Overflow wraps exactly as plain int addition does.
            return set(get() + a);
        }

        public int sub(int a) {
            return set(get() - a);
        }

        public String toString() {
            return get() + "";
        }

        /**
         * Compares the encoded data. Because the encoding is one-to-one, this matches comparing
         * plain values. A null or a non-XoredInt argument throws inside the try and yields false.
         */
        public boolean equals(Object obj) {
            boolean result = false;

            try {
                result = ((XoredInt) obj).data == data;
            } catch (Throwable t) {
                ;
            }

            return result;
        }

        /**
         * save and load read and write this field directly, so the stored bytes stay encoded.
         */
        protected int data;
        private final int XOR = 0xf95af95f;
    }

    /**
     * Builds a profile with default progress. init and deleteProfile pass a null name for the
     * placeholder, and loadProfile does the same before reading.
     */
    private Profile(String name) {
        this.levelStat = new XoredInt[64][6];
        this.survivalLevelStat = new XoredInt[7][4];
        this.achievements = new byte[16];
        this.newAchievements = new byte[16];
        this.achCount = new int[16];
        this.achLevel = new byte[5];
        this.gameRecords = new XoredInt[3];
        this.survivalRecords = new XoredInt[2];
        ycLogin = "";
        ycPassword = "";
        ycMail = "";
        ycRegIdGame = -1;
        ycRegIdSurvival = -1;
        // Field initializers have already run at this point, so all four flags are true and
        // packedOptions starts as 0x0F.
        packedOptions =
                (byte) ((soundIsOn ? 0x1 : 0) << 0 |
                        (musicIsOn ? 0x1 : 0) << 1 |
                        (vibraIsOn ? 0x1 : 0) << 2 |
                        (hintsIsOn ? 0x1 : 0) << 3);
        this.name = name;

        for (int i = 0; i < levelStat.length; ++i) {
            for (int k = 0; k < levelStat[i].length; ++k) {
                levelStat[i][k] = new XoredInt(0);
            }

            // Slot 0 of every level starts at 1.
            levelStat[i][0].set(0x1);
        }

        // Level 0 alone starts slot 0 at 2.
        levelStat[0][0].set(0x2);

        for (int i = 0; i < survivalLevelStat.length; ++i) {
            for (int k = 0; k < survivalLevelStat[i].length; ++k) {
                survivalLevelStat[i][k] = new XoredInt(0);
            }

            survivalLevelStat[i][0].set(0x1);
        }

        for (int i = 0; i < gameRecords.length; ++i) {
            gameRecords[i] = new XoredInt(0);
        }

        for (int i = 0; i < survivalRecords.length; ++i) {
            survivalRecords[i] = new XoredInt(0);
        }

        // Silent mode clears the three output flags but leaves packedOptions as built above.
        if (silentMode) {
            vibraIsOn = false;
            musicIsOn = false;
            soundIsOn = false;
        }
    }

    /**
     * Returns false if another profile already uses newName. Renaming a profile to its own current
     * name succeeds. Nothing is saved here.
     */
    public boolean setName(String newName) {
        synchronized (profiles) {
            for (int i = 0; i < profiles.size(); i++) {
                Profile prof = (Profile) profiles.elementAt(i);

                if (prof == this) {
                    continue;
                }

                if ((prof.name.equals(newName))) {
                    return false;
                }
            }

            name = newName;
        }

        return true;
    }

    /**
     * Names must be unique. On success the new profile becomes current and the whole list is saved
     * immediately.
     */
    public static boolean newProfile(String name) {
        synchronized (profiles) {
            for (int i = 0; i < profiles.size(); i++) {
                Profile prof = (Profile) profiles.elementAt(i);

                if (prof.name.equals(name)) {
                    return false;
                }
            }

            current = new Profile(name);
            profiles.addElement(current);
            save();
        }

        return true;
    }

    /**
     * When the current profile is removed, a nameless placeholder replaces it, so current does not
     * point at a deleted entry.
     */
    public static void deleteProfile(int i) {
        synchronized (profiles) {
            Object obj = profiles.elementAt(i);

            if (obj != null) {
                profiles.removeElement(obj);

                if (obj == current) {
                    current = new Profile(null);
                }

                save();
            }
        }
    }

    /**
     * The selection lives in memory only; setCurrent does not call save.
     */
    public static void setCurrent(int index) {
        synchronized (profiles) {
            Object obj = profiles.elementAt(index);

            if (obj != null) {
                current = (Profile) obj;
            }
        }
    }

    public static final Profile getProfile(int i) {
        return (Profile) profiles.elementAt(i);
    }

    /**
     * Returns false while current is the placeholder from init or deleteProfile, because that
     * placeholder is never added to the list.
     */
    public static final boolean isProfileSelected() {
        return profiles.contains(current);
    }

    /**
     * Returns null, not an empty array, when there are no profiles.
     */
    public static final String[] getNames() {
        synchronized (profiles) {
            String[] names = null;
            int i = profiles.size();

            if (i > 0) {
                names = new String[i];

                for (i = 0; i < names.length; ++i) {
                    names[i] = ((Profile) profiles.elementAt(i)).name;
                }

                return names;
            }

            return names;
        }
    }

    /**
     * The placeholder current profile has sound, music and vibration switched off. load then
     * appends the stored profiles but does not change current.
     */
    public static void init() {
        curLanguage = -1;
        silentMode = false;
        current = new Profile(null);
        current.soundIsOn = false;
        current.musicIsOn = false;
        current.vibraIsOn = false;
        load();
    }

    /**
     * Saves before clearing, so a later init reloads the same data.
     */
    public static void deinit() {
        synchronized (profiles) {
            save();
            current = null;
            profiles.removeAllElements();
        }
    }

    /**
     * Switches off the output flags of profiles already in the list. From then on, saveProfile
     * keeps their stored sound, music and vibration bits.
     */
    public static void enableSilentMode() {
        synchronized (profiles) {
            silentMode = true;

            for (int i = 0; i < profiles.size(); i++) {
                ((Profile) profiles.elementAt(i)).soundIsOn = false;
                ((Profile) profiles.elementAt(i)).musicIsOn = false;
                ((Profile) profiles.elementAt(i)).vibraIsOn = false;
            }
        }
    }

    public static void save() {
        synchronized (profiles) {
            RecordStore rms = null;

            try {
                // The store is created if it does not exist, and all profiles share one record.
                rms = RecordStore.openRecordStore(RMS_NAME, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(curLanguage);
                int size = profiles.size();
                // Only the low 8 bits of the count are written, matching the unsigned byte that
                // load reads.
                dos.write(size & 0xff);
                boolean bDefence = false;

                try {
                    for (int i = 0; i < Point.strDefenceParamID.length; ++i) {
                        // bDefence becomes true as soon as any listed parameter reads above zero.
                        // Any failure in the lookup leaves it false.
                        if (Game.stringManager.getProperty(Point.strDefenceParamID[i], 9) > 0) {
                            bDefence = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }

                // When a defence parameter is set, fresh profiles are stored in place of the real ones
                for (int i = 0; i < size; i++) {
                    saveProfile(dos, bDefence ? new Profile(((Profile) profiles.elementAt(i)).name) : (Profile) profiles.elementAt(i));
                }

                byte[] out = baos.toByteArray();
                dos.close();
                // An existing record 1 is overwritten; otherwise the data is added as the store's
                // first record.
                if (rms.getNumRecords() > 0) {
                    rms.setRecord(1, out, 0, out.length);
                } else {
                    rms.addRecord(out, 0, out.length);
                }
            } catch (RecordStoreFullException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (rms != null) {
                    try {
                        // Runs in finally, so the store is released even when writing fails.
                        rms.closeRecordStore();
                    } catch (Exception e) {
                        ;
                    }
                }
            }
        }
    }

    public static void load() {
        synchronized (profiles) {
            try {
                RecordStore rms = RecordStore.openRecordStore(RMS_NAME, true);

                // An empty store leaves the list empty and current as init made it.
                if (rms.getNumRecords() > 0) {
                    byte[] rec = rms.getRecord(1);
                    ByteArrayInputStream bais = new ByteArrayInputStream(rec);
                    DataInputStream dis = new DataInputStream(bais);

                    try {
                        curLanguage = dis.readInt();
                        // Read as an unsigned byte to mirror the single byte written in save.
                        int size = dis.read() & 0xff;

                        for (int i = 0; i < size; i++) {
                            Profile prof = loadProfile(dis);
                            profiles.addElement(prof);
                        }
                    } catch (Exception e) {
                    } finally {
                        if (dis != null) {
                            dis.close();
                        }
                    }
                }

                rms.closeRecordStore();
            } catch (RecordStoreFullException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Field order must match loadProfile exactly, because fields are read back by position.
     */
    private static void saveProfile(DataOutputStream out, Profile prof) throws IOException {
        if (silentMode) {
            // In silent mode the three output flags are off only at runtime, so stored bits 0–2
            // are kept and only the hints bit is refreshed. Example: 0x07 with hints off stays
            // 0x07.
            prof.packedOptions = (byte) ((prof.packedOptions & 0x7) | (prof.hintsIsOn ? 0x1 : 0) << 3);
        } else {
            prof.packedOptions =
                    (byte) ((prof.soundIsOn ? 0x1 : 0) << 0 |
                            (prof.musicIsOn ? 0x1 : 0) << 1 |
                            (prof.vibraIsOn ? 0x1 : 0) << 2 |
                            (prof.hintsIsOn ? 0x1 : 0) << 3);
        }

        Utils.writeXoredString(out, prof.name);
        out.writeByte(prof.packedOptions);
        Utils.writeBooleans(out, prof.usedHint);
        out.writeInt(prof.lastContinent);
        out.write(prof.continentStat);

        for (int i = 0; i < prof.levelStat.length; ++i) {
            for (int k = 0; k < prof.levelStat[i].length; ++k) {
                // The encoded data is written, never the plain value.
                out.writeInt(prof.levelStat[i][k].data);
            }
        }

        for (int i = 0; i < prof.survivalLevelStat.length; ++i) {
            for (int k = 0; k < prof.survivalLevelStat[i].length; ++k) {
                out.writeInt(prof.survivalLevelStat[i][k].data);
            }
        }

        out.write(prof.achievements);
        out.write(prof.newAchievements);

        for (int i = 0; i < prof.achCount.length; ++i) {
            out.writeInt(prof.achCount[i]);
        }

        for (int i = 0; i < prof.achLevel.length; ++i) {
            out.write(prof.achLevel[i]);
        }

        for (int i = 0; i < prof.gameRecords.length; ++i) {
            out.writeInt(prof.gameRecords[i].data);
        }

        for (int i = 0; i < prof.survivalRecords.length; ++i) {
            out.writeInt(prof.survivalRecords[i].data);
        }

        Utils.writeXoredString(out, prof.ycLogin);
        Utils.writeXoredString(out, prof.ycPassword);
        out.writeInt(prof.ycRegIdGame);
        out.writeInt(prof.ycRegIdSurvival);
    }

    private static Profile loadProfile(DataInputStream in) throws IOException {
        // A fresh profile supplies the array sizes and each read fills them in place, so these
        // sizes must equal the ones used when saving.
        Profile prof = new Profile(null);
        prof.name = Utils.readXoredString(in);
        prof.packedOptions = in.readByte();
        Utils.readBooleans(in, prof.usedHint);
        prof.lastContinent = in.readInt();
        in.readFully(prof.continentStat);

        for (int i = 0; i < prof.levelStat.length; ++i) {
            for (int k = 0; k < prof.levelStat[i].length; ++k) {
                prof.levelStat[i][k].data = in.readInt();
            }
        }

        for (int i = 0; i < prof.survivalLevelStat.length; ++i) {
            for (int k = 0; k < prof.survivalLevelStat[i].length; ++k) {
                prof.survivalLevelStat[i][k].data = in.readInt();
            }
        }

        in.readFully(prof.achievements);
        in.readFully(prof.newAchievements);

        for (int i = 0; i < prof.achCount.length; ++i) {
            prof.achCount[i] = in.readInt();
        }

        for (int i = 0; i < prof.achLevel.length; ++i) {
            prof.achLevel[i] = (byte) (in.read() & 0xff);
        }

        for (int i = 0; i < prof.gameRecords.length; ++i) {
            prof.gameRecords[i].data = in.readInt();
        }

        for (int i = 0; i < prof.survivalRecords.length; ++i) {
            prof.survivalRecords[i].data = in.readInt();
        }

        prof.ycLogin = Utils.readXoredString(in);
        prof.ycPassword = Utils.readXoredString(in);
        prof.ycRegIdGame = in.readInt();
        prof.ycRegIdSurvival = in.readInt();

        // In silent mode only hints come from the record. Sound, music and vibration keep the
        // constructor's values, which are false in that mode.
        if (silentMode) {
            prof.hintsIsOn = (prof.packedOptions >> 3 & 0x1) == 0x1;
        } else {
            prof.soundIsOn = (prof.packedOptions >> 0 & 0x1) == 0x1;
            prof.musicIsOn = (prof.packedOptions >> 1 & 0x1) == 0x1;
            prof.vibraIsOn = (prof.packedOptions >> 2 & 0x1) == 0x1;
            prof.hintsIsOn = (prof.packedOptions >> 3 & 0x1) == 0x1;
        }

        return prof;
    }

    /**
     * Not necessarily an element of profiles; see isProfileSelected.
     */
    public static Profile current = null;
    /**
     * Also serves as the lock object for profile access and saving.
     */
    public static final Vector profiles = new Vector();
    public static int curLanguage = -1;
    public static boolean silentMode = false;

    public String name = "";
    public boolean soundIsOn = true;
    public boolean musicIsOn = true;
    public boolean vibraIsOn = true;
    public boolean hintsIsOn = true;
    /**
     * Written by writeBooleans and read back into this same array, so its length of 38 fixes the
     * stored layout.
     */
    public final boolean[] usedHint = new boolean[38];
    public int lastContinent = 0;
    public final byte[] continentStat = {0x3, 0x1, 0x1, 0x1, 0x1, 0x1, 0x1};
    public final XoredInt[][] levelStat;
    public final XoredInt[][] survivalLevelStat;
    public final byte[] achievements;
    public final byte[] newAchievements;
    public final int[] achCount;
    public final byte[] achLevel;
    public final XoredInt[] gameRecords;
    public final XoredInt[] survivalRecords;
    public String ycLogin;
    public String ycPassword;
    public String ycMail;
    public int ycRegIdGame;
    public int ycRegIdSurvival;

    private static String RMS_NAME = "ymstr";
    /**
     * Bit 0 is sound, bit 1 music, bit 2 vibration and bit 3 hints. It is rebuilt from the flags
     * on each save and decoded into them on load.
     */
    private byte packedOptions;
}
