/*
 * Talks over HTTP to a game score and account server for a J2ME game: it submits scores, fetches
 * score tables, registers and authenticates players, syncs achievements and builds score and
 * discussion URLs. Most calls go through httpRequest, which may append build and install ids to
 * API URLs and then hands off to httpRequestProc, which runs the request and records success in
 * the static result. Callers read result straight after the call. Authenticated actions first call
 * getSession to fill sessionId, then send getSecretString3 of sessionId plus the stored password,
 * so getSession must run before those parameters are built. Score submissions pack binary fields
 * with DataOutputStream, then base64 and URL-encode them into a dat parameter.
 */
package com.dorredex.yumsters.talvetro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

//
//  Hiscores object for J2ME applications
//

public class HighScores {
    /**
     * Status codes; within this class only OK (0) is compared against, and getSession and
     * httpRequestProc also use 0 for success.
     */
    public static final int OK              = 0;
    public static final int ERROR           = 1;
    public static final int LOGIN_ERROR     = 2;
    public static final int PASS_ERROR      = 3;
    public static final int NO_MONEY        = 4;
    public static final int DENY_LOGIN      = 5;
    public static final int CLOSED_LEVEL    = 6;
    public static final int NO_CONTENT      = 7;
    public static final int DOUBLE_NAME     = 8;
    public static final int DATA_ERROR      = 9;
    public static final int LOGIN_EXISTS    = 10;
    public static final int DATA_ERROR_CLIENT  = 11;
    public static final int ONLY_AUTH  = 12;            // only authorized
    public static final int NO_CONNECT = -1;
    
    public static final int ONLINE_DEFENCE_CODE = 14;
    
    public static long uid;
    public static String apiUrl;
    public static String usersUrl;
    public static String ugcUrl;
    /**
     * Filled by getSession from the raw response bytes; every authenticated request hashes it
     * together with the stored password, so it must be fetched before such a request is built.
     */
    public static String sessionId;
    /**
     * Set to -1 when each httpRequestProc starts and to OK only once the whole body has been read;
     * callers read it right after their request, so any later request overwrites it.
     */
    public static int result;

    /**
     * Ends in "dat=", so the encoded packet is appended directly.
     */
    private static String SUBMIT_URL = "http://wap.games.example/api/scores/submit?dat=";
    private static String GET_URL = "http://wap.games.example/api/scores/get";
    /**
     * Written as the first int of every score packet.
     */
    private static int PROTOCOL_NUMBER = 4;
 
    /**
     * Sends the score as a direct GET rather than through httpRequest, so result is not updated.
     * Returns four ints parsed from a '|'-separated reply, or null on a non-200 response or any
     * exception.
     */
    public static int[] submitScore(String tableGuid, String player, int score, int recordId) {
        int[] arrResult = null;
        HttpConnection hc = null;
        InputStream in = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream      out  = new DataOutputStream(bout);

            out.writeInt(PROTOCOL_NUMBER);   // protocol number
            out.writeInt(Main.currentGame.gameId);
            out.writeUTF(tableGuid);
            out.writeUTF(player);
            out.writeInt(score);
            out.writeInt(recordId);
            // The checksum input is the fields joined in the order they were written; table "t",
            // game 7, player "bob", score 120 and record 3 give "t7bob1203".
            out.writeUTF(Utils.getSecretString3(tableGuid +Main.currentGame.gameId+ player + score + recordId));
            out.close();

            byte[] data = bout.toByteArray();
            // Base64 output can contain '+', '/' and '=', which must be escaped before going into
            // the query string.
            String login = SUBMIT_URL + Utils.urlEncode(new String(Utils.base64Encode(data)));
            hc = (HttpConnection)Connector.open(login,Connector.READ, true);
            hc.setRequestMethod(HttpConnection.GET);
            hc.setRequestProperty("Connection","close");
            
            in = hc.openInputStream();

            // A non-200 response leaves arrResult null, but the streams are still closed below.
            if (hc.getResponseCode() == HttpConnection.HTTP_OK) {
                arrResult = new int[4];
                StringBuffer inStr = new StringBuffer();

                // Each field is read up to '|' or the end of the stream, so "1|5|120|3" gives {1,
                // 5, 120, 3}. If the reply ends early, the empty field makes parseInt throw and
                // the method returns null.
                for(int i=0;i<4;i++){

                    while (true) {
                        int charCode = Utils.readUTFChar(in);
                        if(charCode==-1||charCode=='|') break;
                        char c = (char)charCode;
                        inStr.append(c);
                    }
                    arrResult[i] = Integer.parseInt(inStr.toString());
                    // The buffer is cleared so the next field starts empty.
                    inStr.delete(0, inStr.length());
                }
            }

            in.close();
            hc.close();
        }
        catch(Exception ex) {
            arrResult = null;
            ex.printStackTrace();
            try { if (in != null) in.close(); } catch (IOException e) {}
            try { if (hc != null) hc.close(); } catch (IOException e) {}
        }
        return arrResult;
    }


    /**
     * Fills the caller's arrays with rank, name and score per row. metainfo[0] gets the index of
     * the player's own row, or -1, and metainfo[1] the row count. Returns the server status, or -1
     * on session, transport or parse failure.
     */
    public static int getAuthScores(String UGCUrl, String gameGuid, int topCount, int recordId, int aboveCount, int belowCount, int[] numbers, String[] strings, int[] scores, int[] metainfo) {
        int res = -1;
        // Reset before the session check, so every failure path also leaves -1; metainfo needs at
        // least two slots.
        metainfo[0] = -1;
        if (getSession() != OK) return res;
        try {

            String strRequest =
                            "&game_id=" + Main.currentGame.gameId +
                            "&table_id=" + Utils.urlEncode(gameGuid) +
                            "&top_offset=" + 0 +
                            "&top_count=" + topCount +
                            "&record_id=" + recordId +
                            "&above_count=" + aboveCount +
                            "&below_count=" + belowCount +
                            "&login=" + Utils.urlEncode(Profile.current.ycLogin) +
                            "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword);

            byte[] reciveData = httpRequest("POST", UGCUrl + "?action=get_scores", strRequest);
            // result here reflects the httpRequest call just above.
            if (result == OK) {
                DataInputStream dis  = new DataInputStream(new ByteArrayInputStream(reciveData));
                res = dis.readInt();
                if (res == 0) {
                    int size = dis.readInt();
                    // The count is clamped to the smallest output array: if the server reports 20
                    // rows and the arrays hold 10, only 10 rows are read and the rest of the
                    // packet is ignored.
                    size = Math.min(size, Math.min(numbers.length, Math.min(strings.length, scores.length)));
                    String[] arrRow2 = new String[4]; //position/name/score/own record marker
                    for (int i = 0; i < size; i++) {
                        String tmpStrLine = dis.readUTF();
                        // Each row is one UTF string of backslash-separated fields.
                        Utils.splitString(tmpStrLine, arrRow2, '\\');
                        numbers[i] = Integer.parseInt(arrRow2[0]);
                        strings[i] = arrRow2[1];
                        scores[i]  = Integer.parseInt(arrRow2[2]);
                        // A non-empty fourth field marks the player's own row; if several rows
                        // carry it, the last one wins.
                        if(arrRow2[3] != null && arrRow2[3].length() > 0) { //own record
                            metainfo[0] = i;
                        }
                    }
                    metainfo[1] = size;
                }
            }
        }
        catch (Exception e) {
            // Arrays may already be partly filled when a read or parse fails.
            res = -1;
        }
        return res;
    }

    /*
     * fetches scores without authorization
     */
    public static int getNotAuthScores(String UGCUrl, String gameGuid, int topCount, int recordId, int aboveCount, int belowCount, int[] numbers, String[] strings, int[] scores, int[] metainfo){
        // Same packet parsing as getAuthScores, but no session is fetched and no login or password
        // is sent.
        int res = -1;
        metainfo[0] = -1;
        try {
            // An interrupt during this pause lands in the catch and returns -1.
            Thread.sleep(30);

            String strRequest =
                            "game_id=" + Main.currentGame.gameId +
                            "&table_id=" + Utils.urlEncode(gameGuid) +
                            "&top_offset=" + 0 +
                            "&top_count=" + topCount +
                            "&record_id=" + recordId +
                            "&above_count=" + aboveCount +
                            "&below_count=" + belowCount;
            // result here reflects this request, which is checked before the body is parsed.
            byte[] reciveData = httpRequest("POST", UGCUrl + "?action=get_scores", strRequest);

            if (result == OK) {
                DataInputStream dis  = new DataInputStream(new ByteArrayInputStream(reciveData));
                res = dis.readInt();
                if (res == 0) {
                    int size = dis.readInt();
                    size = Math.min(size, Math.min(numbers.length, Math.min(strings.length, scores.length)));
                    String[] arrRow2 = new String[4]; //position/name/score/own record marker
                    for (int i = 0; i < size; i++) {
                        String tmpStrLine = dis.readUTF();
                        Utils.splitString(tmpStrLine, arrRow2, '\\');
                        numbers[i] = Integer.parseInt(arrRow2[0]);
                        strings[i] = arrRow2[1];
                        scores[i]  = Integer.parseInt(arrRow2[2]);
                        if(arrRow2[3] != null && arrRow2[3].length() > 0) { //own record
                            metainfo[0] = i;
                        }
                    }
                    metainfo[1] = size;
                }
            }
        }
        catch (Exception e) {
            res = -1;
        }
        return res;
    }


    /**
     * Returns 0 and updates sessionId on success, 1 otherwise. result is not checked: a null body
     * fails while being read and ends in the catch, while an empty body still returns 0 with an
     * empty sessionId.
     */
    public static int getSession() {
        int res = 1;
        try {
            String requestString = "login=" + Utils.urlEncode(Profile.current.ycLogin);
            byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_GET_SESSION, requestString);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
            dis.available();

            StringBuffer sidBuf = new StringBuffer();
            // Each byte becomes one char, so the session id is taken as single-byte text.
            while (true) {
                int symbol = dis.read();
                if(symbol == -1){
                    break;
                }
                sidBuf.append((char)symbol);
            }
            dis.close();
            sessionId = sidBuf.toString();
            res = 0;
        }
        catch (Exception e) {
        }
        return res;
    }
    /**
     * No session is fetched, and the password is only URL-encoded, not hashed; the server status
     * comes from parsePack.
     */
    public static int registration(String login, String password) {
        byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_REGISTRATION, "&login=" + Utils.urlEncode(login) + "&password=" + Utils.urlEncode(password) + "&email=" +
                        Utils.urlEncode(uCraft.outMail) + "&phone=" + Utils.urlEncode(uCraft.outPhone));
        return parsePack(reciveData);
    }
    /**
     * Returns the server status, or -1 on session, transport or read failure. On status 0 with a
     * non-zero achievements length, the local achievements are overwritten and the profile is
     * saved.
     */
    public static int auth(String login, String password) {
        int res = -1;
        if (getSession() != OK) return res;
        byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=auth", "&language=" + Utils.urlEncode(uCraft.language) + "&game_id=" + Main.currentGame.gameId +
                        "&login=" + Utils.urlEncode(login) + "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword) + "&get_achievements");

        if (reciveData == null) return res;
        if (result == OK) {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                res = dis.readInt();
                if(res == 0){
                    int length =  dis.readInt();
                    if (length != 0) {
                        // The reply is read as exactly as many bytes as the local array holds,
                        // whatever length the server sent; a shorter reply throws in readFully and
                        // gives -1.
                        byte[] achievements = new byte[Profile.current.achievements.length];
                        dis.readFully(achievements);
                        System.arraycopy(achievements, 0, Profile.current.achievements, 0, achievements.length);
                        Profile.save();
                    }
                }
                dis.close();
            }
            catch (IOException e) {
                res = -1;
            }
        }
        return res;
    }
    /**
     * Uploads newAchievements as base64 and, on status 0, replaces the local achievements with the
     * server's copy. This happens only when the reported size equals the local array length;
     * otherwise the local array stays as it is.
     */
    public static int synchAchievements() {
        int ret_val = -1;
        if (getSession() != OK){
            return ret_val;
        }
        try {
            byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=achievements",
                "&login=" + Utils.urlEncode(Profile.current.ycLogin)
                + "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword)
                + "&game_id=" + Main.currentGame.gameId
                + "&achievements=" + Utils.urlEncode(new String(Utils.base64Encode(Profile.current.newAchievements))));

            // Only a null body is checked here, not result; the outer catch keeps -1 on read
            // failure.
            if (reciveData != null) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(reciveData));
                ret_val = dis.readInt();
                if (ret_val == 0) {
                    try {
                        int size = dis.readInt();
                        if (size == Profile.current.achievements.length) {
                            for (int i = 0; i < size; i++) {
                                Profile.current.achievements[i] = (byte)(dis.read() & 0xff);
                            }
                        }
                    }
                    catch (Exception ignored) {
                        // A failed read after a 0 status returns 1000013 instead of 0.
                        ret_val = 1000013;
                    }
                }
                dis.close();
            }
        }
        catch (Exception e) {
        }
        return ret_val;
    }


    //*** util ***//

    public static int parsePack(byte[] pack) {
        // Returns the first int of the packet, or -1 when the packet is null, result is not OK, or
        // fewer than four bytes arrive.
        int res = -1;
        if (pack == null) return res;
        if (result == OK) {
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(pack));
                res = dis.readInt();
                dis.close();
            }
            catch (IOException e) {
            }
        }
        return res;
    }

    /**
     * Submits a score through the API URL. A registered player is sent by login with hashed
     * credentials, anyone else by profile name. Returns four ints on success or a one-element
     * array holding the status on failure. It returns null when the session fetch fails, when the
     * body is null, or when a 0 reply has fewer than four fields.
     */
    public static int[] sendRecord(String table_id, int score, int recordId) {
        boolean bAuth = Game.isReg(Profile.current);
        String player;
        if (bAuth)
            player = Profile.current.ycLogin;
        else
            player = Profile.current.name;
        // Record ids below 1 are sent as 0.
        if(recordId < 1) recordId = 0;
        int[] answer = null;
        int res = -1;
        if (bAuth && getSession() != OK) return answer;
        String strLoginAndPasswordParam;
        if(bAuth)
            strLoginAndPasswordParam = "&login=" + Utils.urlEncode(Profile.current.ycLogin) + "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword);
        else
            strLoginAndPasswordParam = "";
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream      out  = new DataOutputStream(bout);

            out.writeInt(PROTOCOL_NUMBER);   // protocol number
            out.writeInt(Main.currentGame.gameId);
            out.writeUTF(table_id);
            out.writeUTF(player);
            out.writeInt(score);
            out.writeInt(recordId);
            // Same checksum layout as submitScore, built over the name actually sent.
            out.writeUTF(Utils.getSecretString3(table_id+Main.currentGame.gameId+player+score+recordId));

            byte[] data = bout.toByteArray();
            out.close();
            byte[] reciveData = httpRequest("POST", uCraft.STR_URL_UCRAFT_API,
                "action=submit_scores&dat=" + Utils.urlEncode(new String(Utils.base64Encode(data))) + strLoginAndPasswordParam);
            if (result == OK) {
                if (reciveData != null) {
                    DataInputStream dis  = new DataInputStream(new ByteArrayInputStream(reciveData));
                    res = dis.readInt();
                    if(res == 0){
                        String[] resp = StringManager.SplitValue(dis.readUTF(), '|');
                        if (resp.length >= 4) {
                            answer = new int[4];
                            for (int i = 0; i < 4; i++) {
                                answer[i] = Integer.parseInt(resp[i]);
                            }
                        }
                        else{
                            // answer stays null here, so the caller gets null rather than this
                            // code.
                            res = 1273;
                        }
                    } else {
                        answer = new int[1];
                        answer[0] = res;
                    }

                    dis.close();
                }
            } else {
                // A transport failure returns {-1}, since res has not been read yet.
                answer = new int[1];
                answer[0] = res;
            }
        }
        catch(Exception ex) {
            // The array holds whatever res last held: a parseInt failure after a 0 status gives
            // {0}, and a failure before the first read gives {-1}.
            answer = new int[1];
            answer[0] = res;
            ex.printStackTrace();
        }
        return answer;
    }



    // ------------------------------------------------------------------------
    // Http
    // ------------------------------------------------------------------------
  public static final byte[] httpRequest(String method, String url, String data) {
    // A null URL returns before httpRequestProc, so result keeps the value left by the previous
    // request.
    if (url == null){
        return null;
    }

    // API requests get the build and install ids appended when the params check asks for it
    if (url.startsWith(uCraft.STR_URL_UCRAFT_API)) {
        // Kbd.needParamsCheck decides whether the ids are added.
        if (Kbd.needParamsCheck(StringManager.items, new String(uCraft.defence_online_type_id), CRC32.DEFENCE_SMS_XOR_PARAM)) {
            // The separator depends on an existing query: ".../api?action=auth" gets "&gu=...", a
            // bare URL gets "?gu=...".
            if (url.indexOf("?") > -1) url += "&";
            else                       url += "?";
            url += "gu=" + Point.buildId
                  +"&lid=" + Point.uniqId;
        }
    }
    // data must not be null; it is converted with the platform default charset.
    return (httpRequestProc(method, url, data.getBytes()));
  }

  /**
    *  Простой и медленный  http.
    */
   public static byte[] httpRequestProc(String method,String url,byte[] req) {
       // Reset first so that any failure below leaves result at -1.
       result = -1;
       byte[] t = null;
       DataOutputStream dos=null;
       HttpConnection hc=null;
       DataInputStream dis=null;
       try {
           // READ_WRITE is needed so a request body can be written.
           hc = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
           hc.setRequestMethod(method);
           if (method=="POST") hc.setRequestProperty("Content-type","application/x-www-form-urlencoded");
           hc.setRequestProperty("Connection","close");
           // A null body sends nothing and goes straight to reading the response.
           if (req!=null) {
               dos=hc.openDataOutputStream();
               dos.write(req);
               dos.close();
           }
           // A non-200 status returns null with result still -1.
           if (hc.getResponseCode()!=HttpConnection.HTTP_OK) {
               t = null;
               hc.close();
           }
           else {
               // getLength gives -1 when the length is unknown; the body is then read byte by byte
               // until the end, otherwise exactly l bytes are read.
               int l=(int)hc.getLength();
               dis=hc.openDataInputStream();
               // A zero length skips the read loop and returns an empty array with result OK.
               if (l == 0) System.out.println("zero content-length");
               if (l<0) {
                   ByteArrayOutputStream bos=new ByteArrayOutputStream();
                   dos=new DataOutputStream(bos);
                   while (true) {
                       int c=dis.read();
                       if (c<0) break;
                       dos.write(c);
                   }
                   t=bos.toByteArray();
               }
               else {
                   ByteArrayOutputStream bos=new ByteArrayOutputStream();
                   byte[] buf=new byte[1024];
                   int remaining=l;
                   // With l = 2500 the loop reads chunks of at most 1024, 1024 and 452 bytes,
                   // fewer when the stream returns less.
                   while (remaining>0) {
                       int n=dis.read(buf,0,Math.min(buf.length,remaining));
                       // A stream that ends before l bytes is treated as a failure and returns
                       // null.
                       if (n<0) throw new EOFException();
                       bos.write(buf,0,n);
                       remaining-=n;
                   }
                   t=bos.toByteArray();
               }
               dis.close();
               hc.close();
               // OK is set only after the body is complete and the streams are closed.
               result = OK;
           }
       }
       catch (Exception ex) {
           result = -1;
           t=null;
           try { if (dos!=null) dos.close(); } catch (IOException e) {}
           try { if (dis!=null) dis.close(); } catch (IOException e) {}
           try { if (hc!=null) hc.close(); } catch (IOException e) {}
       }
       return t;
   }

    private static int getInt(byte[] bb, int off) {
        return (bb[0] | (bb[1]<<8) | (bb[2]<<16) | (bb[3]<<32));
    }

    /**
     * Builds a GET URL by appending the parameters to STR_URL_UCRAFT_SCORES, so that constant must
     * already end where a parameter can begin. Credentials and a fresh session are added only when
     * both login and password are non-empty; a failed session fetch returns null.
     */
    public static String getScoreURL(String gameGuid, int recordId) {
        String str = uCraft.STR_URL_UCRAFT_SCORES;

        if ((Profile.current.ycLogin != null) && (Profile.current.ycPassword != null) && (Profile.current.ycLogin.length() > 0) && (Profile.current.ycPassword.length() > 0)) {
            if (getSession() != OK) return null;
            // Fixed to the top 10 rows with no rows around the record.
            str += "game_id=" + Main.currentGame.gameId +
                            "&top_offset=" + 0 +
                            "&top_count=" + 10 +
                            "&above_count=" + 0 +
                            "&below_count=" + 0 +
                            "&record_id=" + recordId +
                            "&table=" + Utils.urlEncode(gameGuid) +
                            "&type=global" +
                            "&login=" + Utils.urlEncode(Profile.current.ycLogin) +
                            "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword);
        }
        else {
            str += "game_id=" + Main.currentGame.gameId +
                            "&top_offset=" + 0 +
                            "&top_count=" + 10 +
                            "&above_count=" + 0 +
                            "&below_count=" + 0 +
                            "&record_id=" + recordId +
                            "&table=" + Utils.urlEncode(gameGuid) +
                            "&type=global";
        }
        return str;
    }

    /**
     * Conditions are evaluated left to right, so the network session fetch happens only for a
     * registered player whose URL contains the checked host. The parameters are appended after
     * '?'.
     */
    public static final String processDiscussionURL(String src) {
        if (Game.isReg(Profile.current) && (src.indexOf("wap.games.example") != -1) && (getSession() == 0))
            src += "?app=1&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword) + "&login=" + Utils.urlEncode(Profile.current.ycLogin);
        return src;
    }
}
