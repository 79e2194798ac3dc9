/*
 * Reads an Intel HEX file into segments, one per extended linear address block. It can return them
 * as one contiguous binary image or as sections of at most 1024 bytes. The constructor does all
 * the work: ReadHexFile parses each line through AnalyzeOneline into shared record fields, and at
 * the end-of-file record it sorts the segments and cuts them into sections. Gaps are filled with
 * 0xFF bytes.
 */
package etc.obu.util;

import com.lannovio.bluetooth.manage.MyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class AnalyzeHexFile {
	/**
	 * These hold the record last parsed by AnalyzeOneline, and ReadHexFile reads them straight
	 * after. pos is the 16-bit offset, len is the data byte count and content is the data as hex
	 * text.
	 */
	int pos;
	int len;
	byte type;
	String content;
	
	/**
	 * Both arrays start at 10 entries and double together when full.
	 */
	int[] segmentStartAddr = new int[10];
	String[] segmentContent = new String[10];
	int segmentNum = 0;
	
	int segmentMaxLen = 1024;				//写入BIN文件时的最大单段长度
	
	/**
	 * 0 when parsing succeeded, -1 when the file is missing or cannot be opened, -3 when a line is
	 * malformed.
	 */
	int status = 0;
	int sectionNum = 0;
	int[] sectionAddr = null;
	String[] sectionContent = null;

	public AnalyzeHexFile(String strFilePath) {
		File file = new File(strFilePath);
	    if (!file.exists() || !file.isFile()) {
	        status = -1;
	        return;
	    }
	    
	    // status must be 0 before reading, because doCutSegment and printSegmentInfo run during
	    // the read and do nothing unless status is 0.
	    status = 0;
	    status = this.ReadHexFile(strFilePath);
	}
	
	private boolean AnalyzeOneline(String strLine) {
		if ((strLine == null) || strLine.isEmpty()) {
			return false;
		}
		
		if (strLine.charAt(0) != ':') {
			return false;
		}
		
		// Characters 1 to 8 are four header bytes: the data length, the offset (high byte first)
		// and the record type. For example, ":10010000..." gives len 16, pos 0x0100 and type 0.
		String line = strLine.substring(1, 9);
		byte[] b = MyUtil.hexToBin(line);
		if (b == null) {
			return false;
		}
		
		len = b[0] & 0xFF;
		pos = (((b[1] << 8) & 0xFF00) | (b[2] & 0xFF));
		type = b[3];
		content = strLine.substring(9, 9 + len * 2);
		
		return true;
	}
	
	private int ReadHexFile(String strHexFilePath) {
		FileReader fileRead = null;
		try {
			fileRead = new FileReader(strHexFilePath);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		
		if (fileRead == null) {
			return -1;
		}
		
		BufferedReader bufRead = new BufferedReader(fileRead);
		String strLine;
		int i = 0;
		boolean firstFlag = true;
		int preOffset = 0;
		
		
		try {
			while ((strLine = bufRead.readLine()) != null) {
				// Any malformed line ends the read with -3.
				if (AnalyzeOneline(strLine) == false) {
					closeReader(bufRead);
					return -3;
				}
				
				System.out.println(strLine);
				
				if (type == 0x04) {
					//扩展线性地址
					firstFlag = true;
					// Each type 04 record starts a new segment; the arrays grow as needed.
					// Data before the first 04 record goes to segment 0 with no base
					// address.
					if (segmentNum == segmentStartAddr.length) {
						segmentStartAddr = Arrays.copyOf(segmentStartAddr, segmentNum * 2);
						segmentContent = Arrays.copyOf(segmentContent, segmentNum * 2);
					}
					i = segmentNum++;
					
					byte[] b = MyUtil.hexToBin(content);
					// The two data bytes form the upper 16 address bits, so content "0800" gives a
					// base of 0x08000000. The next data record then adds its own offset.
					segmentStartAddr[i] = (((b[0] << 8) & 0xFF00) | (b[1] & 0xFF)) << 16;
				} else if (type == 0x00) {
					// 数据记录
					if (firstFlag) {
						if (segmentNum == 0) {
							segmentNum = 1;
						}
						segmentStartAddr[i] += pos;
						segmentContent[i] = content;
						firstFlag = false;
					} else {
						// A forward gap is filled with FF bytes: a previous end of 0x10 and a pos
						// of 0x20 add 16 FF bytes. Records at or before the previous end are
						// appended as they come.
						if (preOffset < pos) {
							segmentContent[i] += padding(pos - preOffset);
						}
						segmentContent[i] += content;
					}
					
					preOffset = pos + len;
				} else if (type == 0x01) {
					// 文件结束
					sortSegment();
					this.printSegmentInfo();
					doCutSegment();
					// Reading stops at the end-of-file record. A file with no
					// 01 record is never sorted or cut.
					closeReader(bufRead);
					return 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			bufRead.close();
			fileRead.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	private void closeReader(BufferedReader reader) {
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void doCutSegment() {
		if (status != 0) {
			return;
		}
		
		if (segmentNum == 0) {
			return;
		}
		
		int num = 0;
		
		// 计算section数量
		for (int i = 0; i < segmentNum; i++) {
			// The hex text holds two characters per byte. A 2500-byte segment gives two full
			// sections plus one of 452 bytes, so 3.
			int iLen = segmentContent[i].length() >> 1;
			num += iLen / segmentMaxLen;
			if ((iLen % segmentMaxLen) != 0) {
				num += 1;
			}
		}
		
		MyUtil.writeLog("doCutSegment: num = " + num);
		sectionNum = num;
		sectionAddr = new int[num];
		sectionContent = new String[num];
		

		// 计算section内容
		int j = 0;
		int start = 0, end = 0;
		for (int i = 0; i < segmentNum; i++) {
			int iLen = segmentContent[i].length() >> 1;
			int iNum = iLen / segmentMaxLen;
			if ((iLen % segmentMaxLen) != 0) {
				iNum += 1;
			}
			
			for (int k = 0; k < iNum; k++) {
				start = segmentMaxLen * k;
				MyUtil.writeLog("getSegmentInfo: start = " + start);
				
				// Section addresses step by 1024 from the segment base, so the sections above
				// start at base, base+1024 and base+2048. end is capped at the text length for the
				// last piece.
				sectionAddr[j] = segmentStartAddr[i] + start;
				MyUtil.writeLog("getSegmentInfo: addr = " + sectionAddr[j]);
				
				end = (start + segmentMaxLen) * 2;
				if (end > segmentContent[i].length()) {
					end = segmentContent[i].length();
				}
				
				MyUtil.writeLog("getSegmentInfo: end = " + end);
				sectionContent[j] = segmentContent[i].substring(start * 2, end);
				j++;
			}
		}
	}

	private String padding(int num) {
		MyUtil.writeLog("padding: num = " + num);
		
		String content = "";
		for (int i = 0; i < num; i++) {
			content += "FF";
		}
		
		return content;
	}
	
	private void printSegmentInfo() {
		if (status != 0) {
			MyUtil.writeLog("hex文件错误！");
			return;
		}
		
		if (segmentNum == 0) {
			MyUtil.writeLog("hex文件无数据！");
			return;
		}
		
		MyUtil.writeLog("segmentNum = " + segmentNum);
		for (int i = 0; i < segmentNum; i++) {
			MyUtil.writeLog("segmentAddr = " + segmentStartAddr[i]);
			MyUtil.writeLog("segmentLen = " + segmentContent[i].length());
		}
	}

	private void sortSegment() {
		// Sorts by ascending start address with a selection sort, swapping each content with its
		// address so every pair stays matched.
		for (int i = 0; i < segmentNum; i++) {
			int k = i;
			for (int j = k; j < segmentNum; j++) {
				if (segmentStartAddr[k] > segmentStartAddr[j]) {
					k = j;
				}
			}
			
			if (k != i) {
				String temp = segmentContent[k];
				int addr = segmentStartAddr[k];
				segmentContent[k] = segmentContent[i];
				segmentStartAddr[k] = segmentStartAddr[i];
				segmentContent[i] = temp;
				segmentStartAddr[i] = addr;
			}
		}
	}
	
	private static int writeFile(String strData) {
		FileWriter fw;
		try {
			fw = new FileWriter("/mnt/sdcard/newHexFile.txt", false);
			try {
				fw.write(strData);
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public byte[] ConvertHexToBin() {
		if (status != 0) {
			return null;
		}
		
		if (segmentNum == 0) {
			return null;
		}

		String sHexContent = segmentContent[0];
		// currPos is the address just past the previous segment. A gap before the next segment is
		// filled with FF bytes, while overlapping segments are joined with no padding.
		int currPos = segmentStartAddr[0] + (segmentContent[0].length() >> 1);
		for (int i = 1; i < segmentNum; i++) {
			MyUtil.writeLog("pos = " + currPos);
			
			if (currPos < segmentStartAddr[i]) {
				sHexContent += padding(segmentStartAddr[i] - currPos);
			}

			sHexContent += segmentContent[i];
			currPos = segmentStartAddr[i] + (segmentContent[i].length() >> 1);
		}
		
		MyUtil.writeLog("sHexContent len = " + sHexContent.length());

		return MyUtil.hexToBin(sHexContent);
	}
	
	public int[] getSectionAddressList() {
		return this.sectionAddr;
	}

	public String[] getSectionContentList() {
		return this.sectionContent;
	}
	
	public int getSectionNum() {
		return this.sectionNum;
	}
}
