/*
 * Loads a packed set of PNG images from a stream and rebuilds each one as a complete PNG on
 * request, optionally recoloured or made translucent by rewriting its palette. The constructor
 * parses the pack into three tables keyed by image name (palette index and size, compressed pixel
 * data, and precomputed chunk CRCs), plus the shared palette chunks. getImage joins these pieces
 * into PNG bytes and decodes them with Image.createImage. getImageAlpha and getFrames first swap a
 * rewritten palette into currentPaletteChunk, which getImage reads. Each image built also advances
 * the loading progress kept in Game.
 */
package com.dorredex.yumsters.talvetro;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * An image's data stays in the tables until a delete flag or delete method removes it, so the same
 * name can be rebuilt any number of times.
 */
class ImagePack {

	/**
	 * Set at the end of the constructor unless the signature or version check returned early; an
	 * IOException still reaches it.
	 */
	private boolean fInit = false;
	/**
	 * Name to {palette index or -1, width, height}.
	 */
	private Hashtable itemsPWH = new Hashtable();
	/**
	 * Name to the image's compressed pixel data, without the chunk length or type.
	 */
	private Hashtable itemsIDAT = new Hashtable();
	/**
	 * Name to {CRC of the IHDR chunk, CRC of the IDAT chunk}, computed once in the constructor.
	 */
	private Hashtable itemsCRC = new Hashtable();
	/**
	 * One complete palette chunk per palette: length, type, data and CRC, ready to copy into a
	 * PNG.
	 */
	private byte[][] basePaletteChunk;
	/**
	 * The palette chunk getImage writes. Entries are replaced by reference with rewritten arrays,
	 * or pointed back at the base array, and never edited in place.
	 */
	private byte[][] currentPaletteChunk;
	/**
	 * When non-null, getFrames renders every frame once per entry, using each entry as a colour
	 * group index.
	 */
	public byte[] cureColorArr;
	
    /**
     * Groups of four read by getColor: three per-channel multipliers in tenths, then a source
     * channel offset; the final element is passed as alpha by getFrames.
     */
    public static byte[] color = {
        10, 10, 10, 0, 0, 8, 10, 2, 0, 9, 0, 1,
        10, 7, 0, 0, 8, 0, 10, 2, 10, 0, 0, 0,
        10, 10, 0, 0, 7, 9, 10, 2, 7, 10, 7, 1,
        10, 8, 7, 0, 10, 7, 10, 2, 10, 7, 7, 0,
        10, 10, 6, 1, 4
    };
    public static int[] trueColor = {
        255, 255, 255, 0, 0, 204, 255, 2, 0, 230, 0, 1,
        255, 178, 0, 0, 204, 0, 255, 2, 255, 0, 0, 0,
        255, 255, 0, 0
    };
    
	private static final boolean DEBUG = false;
	
	ImagePack(InputStream is) {
	        DataInputStream dis = new DataInputStream(is);
	        try {
				int signature = dis.readInt();
				// Any other leading int makes the constructor return with empty tables.
				if (signature != 0x4847494D) {
					System.out.println("ERROR: (ImagePack) incorrect file, signature error...");
					return;
				}
				byte[] version = new byte[4];
				dis.read(version);
				// Only the fourth version byte is compared.
				if (version[3] != 0x06) {
					System.out.println("ERROR: (ImagePack) incorrect file format, packer version "+version[0]+"."+version[1]+"."+version[2]);
					return;
				}
	        	
	        	// The order of these names fixes the order of every later per-item record.
	        	int iItems = dis.readShort();
	            String[] keys = new String[iItems];
	            for (int i = 0; i < iItems; i++) {
	                keys[i] = dis.readUTF();
	            }
	            
	            int iPal = dis.readShort();
	            // Entry p counts how many consecutive items use palette p; the extra final entry
	            // covers the items after the last palette.
	            int[] palIndex = new int[iPal + 1];
	            for (int i = 0; i <= iPal; i++) {
	            	palIndex[i] = readPackShort(dis);
	            }
	            int curPal = 0, curPalItems = 0;
	            	           
	            basePaletteChunk = new byte[iPal][];
	            currentPaletteChunk = new byte[iPal][];
	            for (int i = 0; i < iPal; i++) {
	            	int len = dis.readShort();
	            	byte[] data = new byte[len];
	            	dis.readFully(data);
	            	basePaletteChunk[i] = data;
	            	currentPaletteChunk[i] = new byte[basePaletteChunk[i].length];
	            	System.arraycopy(basePaletteChunk[i], 0, currentPaletteChunk[i], 0, basePaletteChunk[i].length);
	            }
	            
	            for (int i = 0; i < iItems; i++) {
	            	int[] pwh = new int[3];
	            	// Example with palIndex {2,1,3}: items 0 and 1 get palette 0, item 2 gets
	            	// palette 1, then curPal reaches 2, which equals palIndex.length-1, so items 3
	            	// to 5 get -1.
	            	pwh[0] = (curPal < palIndex.length - 1) ? curPal : -1;
	            	pwh[1] = readPackShort(dis);
	            	pwh[2] = readPackShort(dis);
	            	itemsPWH.put(keys[i], pwh);
	            	curPalItems++;
	            	if (curPalItems >= palIndex[curPal]) {
	            		curPal++;
	            		curPalItems = 0;
	            	}
	            }
	            
	            for (int i = 0; i < iItems; i++) {
	            	int len = readPackShort(dis);
	            	byte[] data = new byte[len];
	            	dis.readFully(data);
	            	itemsIDAT.put(keys[i], data);
	            }
	            dis.close();
	        	
				Core.gc();
	        	// The CRCs are taken over chunk type plus data here, so the IHDR and IDAT bytes
	        	// built here must stay identical to those getImage builds.
	        	for (int i = 0; i < keys.length; i++) {
	        		ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
					DataOutputStream dos0;

					dos0 = new DataOutputStream(baos0);
					int[] pwh = (int[]) itemsPWH.get(keys[i]);
				    
				    // Write in the IHDR image data.
					dos0.writeInt(0x49484452);
					dos0.writeInt(pwh[1]);
					dos0.writeInt(pwh[2]);
				    if (pwh[0] >= 0) {
				    	// Bit depth 8, colour type 3 (indexed), compression and filter 0; the else
				    	// branch uses colour type 6, RGBA, for images without a palette.
				    	dos0.writeInt(0x08030000);
				    } else {
				    	dos0.writeInt(0x08060000);
				    }
					// Interlace method 0, completing the 13 bytes of IHDR data.
					dos0.writeByte(0);

					dos0.close();
					byte[] ihdrData = baos0.toByteArray();
					baos0.close();
					
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					DataOutputStream dos1;

					dos1 = new DataOutputStream(baos1);
					
					// Write in the IDAT image data.
					dos1.writeInt(0x49444154);
					dos1.write((byte[])itemsIDAT.get(keys[i]));

					dos1.close();
					byte[] idataData = baos1.toByteArray();
					baos1.close();
					
					itemsCRC.put(keys[i], new int[] {calculateCRC32(ihdrData, 0, ihdrData.length), calculateCRC32(idataData, 0, idataData.length)});		
	        	}
	        	
				Core.gc();
	        } catch (IOException ioe) {
			ioe.printStackTrace();
	        }

		fInit = true;
	}

    /**
     * Uses the current palette and keeps the image's data.
     */
    Image getImage(String name) {
    	return getImage(name, false, false);
    }

    /**
     * The alpha applies only to paletted images; afterwards the palette entry points at the base
     * array again.
     */
    Image getImageAlpha(String name, int alpha) {
    	int[] pwh = (int[]) itemsPWH.get(name);
    	if (pwh[0] >= 0) {
    		currentPaletteChunk[pwh[0]] = paletteAHSL(basePaletteChunk[pwh[0]], alpha);
    	}
    	Image result = getImage(name, false, false);
    	if (pwh[0] >= 0) {
    		currentPaletteChunk[pwh[0]] = basePaletteChunk[pwh[0]];
    	}
    	return result;
    }

    /**
     * Returns null when the name is not loaded or was deleted. basePalette bypasses any palette
     * swapped in by other methods.
     */
    Image getImage(String name, boolean deleteFromCash, boolean basePalette) {
        Image img = null;
        if (itemsIDAT.containsKey(name)) {
        	int[] pwh = (int[]) itemsPWH.get(name);
		int[] crc = (int[]) itemsCRC.get(name);        	
            try {
            	ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
				DataOutputStream dos0;

					dos0 = new DataOutputStream(baos0);
				    
				    // Write in the IHDR image data.
					dos0.writeInt(0x49484452);
					dos0.writeInt(pwh[1]);
					dos0.writeInt(pwh[2]);
				    if (pwh[0] >= 0) {
				    	dos0.writeInt(0x08030000);
				    } else {
				    	dos0.writeInt(0x08060000);
				    }
					dos0.writeByte(0);

					dos0.close();
					byte[] ihdrData = baos0.toByteArray();
					baos0.close();
					
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					DataOutputStream dos1;

					dos1 = new DataOutputStream(baos1);
					
					// Write in the IDAT image data.
					dos1.writeInt(0x49444154);
					dos1.write((byte[])itemsIDAT.get(name));

					dos1.close();
					byte[] idataData = baos1.toByteArray();
					baos1.close();
	        		
				ByteArrayOutputStream pngOut = new ByteArrayOutputStream();
				DataOutputStream dos;

				dos = new DataOutputStream(pngOut);
				/* 
				 * Step 1. Write standard image header on the 8 first bytes.
				 */
				
				// PNG signature
				dos.writeInt(0x89504e47);
				dos.writeInt(0x0d0a1a0a);
				
				/*
				 * Step 2. Write in the IHDR chunk.
				 */
				
				// Write in the size of the IHDR data chunk, 13 bytes.
				dos.writeInt(13);
				dos.write(ihdrData);
			    // CRC precomputed in the constructor over the same ihdrData bytes.
			    dos.writeInt(crc[0]);
				
			    /*
				 * Step 3. Write in the palette chunk.
				 */			   
			    if (pwh[0] >= 0) {
					if (!basePalette) {
						dos.write(currentPaletteChunk[pwh[0]]);
					} else {
						dos.write(basePaletteChunk[pwh[0]]);
					}
			    }
			    
				/*
				 * Step 4. Write in the IDAT chunk. This is the image data.
				 */
			    
				// Write in the size of the data chunk, which is variable length.
				dos.writeInt(((byte[])itemsIDAT.get(name)).length);

				dos.write(idataData);
			    dos.writeInt(crc[1]);
				
				/*
				 * Step 5. Write in the IEND chunk.
				 */
				dos.writeInt(0x0);  // Size of the IEND chunk.
				dos.writeInt(0x49454E44);
				// Fixed CRC of the empty IEND chunk.
				dos.writeInt(0xae426082);

				dos.close();
				byte[] result = pngOut.toByteArray();
				
				pngOut.close();
				img = Image.createImage(result, 0, result.length);
				result = null;
			// After removal this name can't be rebuilt; later calls return null.
			if (deleteFromCash) {
				itemsPWH.remove(name);
				itemsIDAT.remove(name);
				itemsCRC.remove(name);
			}
            // Progress is fixed point with 10 fraction bits. With loadCoeff 7680, one call gives
            // cureLoad 7680, adds 7 to curePercent and keeps 512; the next gives 8192, adds 8 and
            // keeps 0.
            Game.cureLoad += Game.loadCoeff;
            if (Game.cureLoad > 1024) {
                Game.curePercent += (Game.cureLoad >> 10);
                Game.cureLoad %= 1024;
                Game.redrawScreen();
            }
            } catch (IOException ioe) {
				ioe.printStackTrace();
            }
        }
        return img;
    }

    Image[] getFrames(String frameName) {
    	return getFrames(frameName, false);
    }

    /**
     * Frames are the names frameName0, frameName1 and so on; counting stops at the first missing
     * index. Returns null when frame 0 is missing.
     */
    Image[] getFrames(String frameName, boolean deleteFromHash) {
    	int frameCnt = 0;
        while (itemsIDAT.containsKey(frameName+frameCnt)) {
        	frameCnt++;
        }
        int iterator = frameCnt;
        if (cureColorArr != null) {
        	iterator = frameCnt*cureColorArr.length;
		}
        Image[] arr;
        if (frameCnt == 0) {
        	arr = null;
        } else {
        	arr = new Image[iterator];
            int[] pwh;
            Game.cureLoad = 0;
            // Splits loadPercent, shifted into fixed point, evenly across all images to be built,
            // colour variants included.
            Game.loadCoeff = (Game.loadPercent << 10) / iterator;
            if (cureColorArr != null) {
        		iterator = 0;
            	for (int j = 0; j < frameCnt; j++) {
            		pwh = (int[]) itemsPWH.get(frameName + j);
	        		// Results are frame-major: frame j with variant i lands at
	        		// j*cureColorArr.length+i.
	        		for (int i = 0; i < cureColorArr.length; i++) {
	            		if (cureColorArr[i] != 0) {
	            				// Entry 0 keeps the base palette, an entry equal to color.length-1
	            				// applies alpha from color's last element, and any other entry
	            				// recolours via paletteHSL.
	            				if (cureColorArr[i] != color.length-1) {
	            					currentPaletteChunk[pwh[0]] = paletteHSL(basePaletteChunk[pwh[0]], cureColorArr[i]);
	            				} else {
	            					currentPaletteChunk[pwh[0]] = paletteAHSL(basePaletteChunk[pwh[0]], color[color.length-1]);
	            				}
		        		} else {
		        			currentPaletteChunk[pwh[0]] = basePaletteChunk[pwh[0]];
		        		}
	            		arr[iterator++] = getImage(frameName + j, false, false);
	            	}
	        		// Deletion waits until all variants are built, since each getImage call above
	        		// still needs the data.
	        		if (deleteFromHash) {
	        			itemsPWH.remove(frameName + j);
	        			itemsIDAT.remove(frameName + j);
	        			itemsCRC.remove(frameName + j);
	        		}
	            }
            } else {
	            // Without colour variants each frame is built once and getImage deletes it
	            // directly when asked.
	            for (int i = 0; i < frameCnt; i++) {
	            	arr[i] = getImage(frameName + i, deleteFromHash, false);
	            }
            }
        }
        return arr;
    }

    /**
     * Like getImageAlpha, each frame's palette points at the base one afterwards.
     */
    Image[] getFrames(String frameName, boolean deleteFromHash, int alpha) {
    	// Same frame counting as the two-argument overload.
    	int frameCnt = 0;
        while (itemsIDAT.containsKey(frameName+frameCnt)) {
        	frameCnt++;
        }
        int iterator = frameCnt;
        if (cureColorArr != null) {
        	iterator = frameCnt*cureColorArr.length;
		}
        Image[] arr;
        if (frameCnt == 0) {
        	arr = null;
        } else {
            Game.cureLoad = 0;
            Game.loadCoeff = (Game.loadPercent << 10) / iterator;
        	arr = new Image[iterator];
            int[] pwh;            
            if (cureColorArr != null) {
        		iterator = 0;
            	for (int j = 0; j < frameCnt; j++) {
            		pwh = (int[]) itemsPWH.get(frameName + j);
	        		for (int i = 0; i < cureColorArr.length; i++) {
	        			// Every entry, 0 included, is recoloured, and alpha is then added on top
	        			// of that recoloured palette.
	        			currentPaletteChunk[pwh[0]] = paletteHSL(basePaletteChunk[pwh[0]], cureColorArr[i]);
	        			currentPaletteChunk[pwh[0]] = paletteAHSL(currentPaletteChunk[pwh[0]], alpha);
	            		arr[iterator++] = getImage(frameName + j, false, false);
	            	}
	        		// Restored once per frame, after all its variants are built.
	        		currentPaletteChunk[pwh[0]] = basePaletteChunk[pwh[0]];
	        		if (deleteFromHash) {
	        			itemsPWH.remove(frameName + j);
	        			itemsIDAT.remove(frameName + j);
	        			itemsCRC.remove(frameName + j);
	        		}
	            }
            } else {
	            for (int i = 0; i < frameCnt; i++) {
	            	pwh = (int[]) itemsPWH.get(frameName + i);
	            	// Images without a palette are built without alpha.
	            	if (pwh[0] >= 0) {
	            		currentPaletteChunk[pwh[0]] = paletteAHSL(basePaletteChunk[pwh[0]], alpha);
	            	}
	            	arr[i] = getImage(frameName + i, deleteFromHash, false);
	            	if (pwh[0] >= 0) {
	            		currentPaletteChunk[pwh[0]] = basePaletteChunk[pwh[0]];
	            	}
	            }
            }
        }
        return arr;
    }

    void deleteImageFromHash(String name) {
    	itemsPWH.remove(name);
		itemsIDAT.remove(name);
		itemsCRC.remove(name);
    }

    void deleteFramesFromHash(String frameName) {
        int frameCnt = 0;
        // Stops at the first missing index, so frames after a gap stay loaded.
        while (itemsIDAT.containsKey(frameName+frameCnt)) {
        	itemsPWH.remove(frameName+frameCnt);
        	itemsIDAT.remove(frameName+frameCnt);
        	itemsCRC.remove(frameName+frameCnt);
        	frameCnt++;
        }
    }
    
    // Reads a variable-length value: 7 bits per byte, the high bit marks that more bytes follow.
    static int readPackShort(DataInputStream dis) throws IOException{
    	// readByte is signed, so the high bit is tested with a mask; low 7 bits come first.
    	// Example: bytes 0x96 0x01 give 0x16 | (1 << 7) = 150.
    	int value = dis.readByte();
    	if ((value & 0x80) != 0) {
    		value &= 0x7f;
    		value |= (readPackShort(dis) << 7);
    	}
    	return value;
    }
         
    /**
     * CRC-32 lookup table as used by PNG, built on the first calculateCRC32 call.
     */
    static private int[] crcTable;
    
    private static final void makeCrcTable() {
      // Fill the CRC-32 lookup table on first use.
      crcTable = new int[256];
      for (int n = 0; n < 256; n++) {
          int c = n;
          for (int k = 0; k < 8; k++)
            if ((c & 1) != 0)
              c = 0xedb88320 ^ (c >>> 1);
            else
              c = c >>> 1;
          crcTable[n] = c;
      }      
    }
    
    /**
     * Returns the CRC-32 of _len bytes from _startpos, with the standard all-ones start value and
     * final inversion.
     */
    private static final int calculateCRC32(byte [] _array, int _startpos, int _len) {
      if (crcTable == null) makeCrcTable();
      
      int c = 0xFFFFFFFF;
      int i_end = _startpos + _len;

      for (int n = _startpos; n < i_end; n++)
        c = crcTable[(_array[n] ^ c) & 0xff] ^ (c >>> 8);
      
      return c ^ 0xFFFFFFFF;
    }
    
    /**
     * Returns a recoloured copy of a complete palette chunk; the input array is left unchanged.
     */
    private static byte[] paletteHSL(byte[] palette, int cureColor) {
        byte[] bRet = new byte[palette.length];
        byte[] t_color = new byte[3];
        System.arraycopy(palette, 0, bRet, 0, palette.length);
		// The big-endian length field gives the palette data size; entries start at 8, after the
		// length and type.
		int size = ( (palette[0] & 0xFF) << 24 ) |
			  	   ( (palette[1] & 0xFF) << 16 ) |
				   ( (palette[2] & 0xFF) << 8 ) |
				   ( (palette[3] & 0xFF) << 0 );
		for (int i = 8; i < size+8; i+=3) {
			getColor(palette, i, cureColor, t_color);
			bRet[i] = t_color[0];
			bRet[i + 1] = t_color[1];
			bRet[i + 2] = t_color[2];
		}
		
		// The CRC covers type and data, from offset 4, and replaces the old CRC after the data.
		int crc = calculateCRC32(bRet, 4, size+4);
    	bRet[size + 8] = (byte)(crc >>> 24);
    	bRet[size + 9] = (byte)(crc >>> 16);
    	bRet[size + 10] = (byte)(crc >>> 8);
    	bRet[size + 11] = (byte)(crc >>> 0);

		return bRet;
    }

    /**
     * Returns a new palette chunk followed by a tRNS chunk giving every entry the same opacity.
     * Alpha must be at least 1, since it divides.
     */
    private static byte[] paletteAHSL(byte[] palette, int alpha) {
        byte bRet[];
		int size = ( (palette[0] & 0xFF) << 24 ) |
			  	   ( (palette[1] & 0xFF) << 16 ) |
				   ( (palette[2] & 0xFF) << 8 ) |
				   ( (palette[3] & 0xFF) << 0 );
		int sizeTRNS = size / 3;
		// PLTE chunk (size+12) plus the tRNS length, type and CRC (12) plus one opacity byte per
		// three-byte entry.
		bRet = new byte[size + 24 + sizeTRNS];

		for (int i = 0; i < bRet.length; i++) {
			// Every byte starts as 0xFF, so each tRNS entry starts fully opaque before the palette
			// is copied over the front.
			bRet[i] = -1;
		}
		
		System.arraycopy(palette, 0, bRet, 0, palette.length);
		
		// The palette data is unchanged, so this CRC matches the input's.
		int crc = calculateCRC32(bRet, 4, size+4);
    	bRet[size + 8] = (byte)(crc >>> 24);
    	bRet[size + 9] = (byte)(crc >>> 16);
    	bRet[size + 10] = (byte)(crc >>> 8);
    	bRet[size + 11] = (byte)(crc >>> 0);
		
		// Write in the length of the transparency data, one byte per palette entry.
		bRet[size + 12] = (byte)(sizeTRNS >>> 24);
    	bRet[size + 13] = (byte)(sizeTRNS >>> 16);
    	bRet[size + 14] = (byte)(sizeTRNS >>> 8);
    	bRet[size + 15] = (byte)(sizeTRNS >>> 0);
		
		// Write in the label for the transparency section.
		bRet[size + 16] = (byte)(0x74);
    	bRet[size + 17] = (byte)(0x52);
    	bRet[size + 18] = (byte)(0x4e);
    	bRet[size + 19] = (byte)(0x53);
		
		int offset = size + 12;
		size = sizeTRNS;
		// Every entry is still 255 here, so each becomes 255/alpha when alpha is below 255; alpha
		// 4 gives 63, and alpha 255 or more leaves 255.
		for (int i = 8 + offset; i < 8 + size + offset; i++) {
			if ((bRet[i] != 0) && ((bRet[i] & 0xff) > alpha)) {
				bRet[i] = (byte)((bRet[i] & 0xff)/alpha);
			}
		}
		
		// Covers the tRNS type and data; size now holds sizeTRNS, so the indices land right after
		// the tRNS data.
		crc = calculateCRC32(bRet, 4 + offset, size+4);
    	bRet[size + 8 + offset] = (byte)(crc >>> 24);
    	bRet[size + 9 + offset] = (byte)(crc >>> 16);
    	bRet[size + 10 + offset] = (byte)(crc >>> 8);
    	bRet[size + 11 + offset] = (byte)(crc >>> 0);
		
		return bRet;
    }

    /**
     * All three output channels derive from one source channel of the entry at pos, chosen by the
     * group's fourth value.
     */
    private final static void getColor(byte[] palette, int pos, int cureColor, byte[] newColor) {
      int colorPos = cureColor * 4;      
      int t_color;
      for (int i = newColor.length - 1; i >= 0; i--) {
		    // Example: a source value of 230 with multiplier 12 gives 276, clamped to 255.
		    t_color =  ((palette[color[colorPos+3] + pos] & 0x000000ff ) * color[colorPos+i]) / 10;
		    if (t_color <= 255) {
		    	newColor[i] = (byte)t_color;
		    } else {
		    	newColor[i] = (byte)255;
		    }
      }
    }
 }
