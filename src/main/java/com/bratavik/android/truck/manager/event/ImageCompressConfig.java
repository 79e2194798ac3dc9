/*
 * Mutable settings for image compression: a byte size limit and a quality value.
 */
package com.bratavik.android.truck.manager.event;

/**
 * Description:图片质量和大小配置类
 */
public class ImageCompressConfig {

	//单位是B
	private long maxSize = 300 * 1024;
	
	/**
	 * Quality starts at 95, and the size limit above starts at 300 * 1024 = 307200 bytes.
	 */
	private int quality = 95;
	public long getMaxSize() {
		return maxSize;
	}

	public int getQuality() {
		return quality;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}
}
