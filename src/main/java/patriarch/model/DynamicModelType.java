package patriarch.model;

/**
 * 动态类型
 */
public enum DynamicModelType {
	/**
	 * 0:在成长公告
	 */
	在成长公告(0),
	/**
	 * 1:幼儿园公告
	 */
	幼儿园公告(1),
	
	/**
	 * 3:幼儿教育
	 */
	幼儿教育(3),
	/**
	 * 4:成长动态
	 */
	成长动态(4),
	/**
	 * 5:班级动态
	 */
	班级动态(5),
	/**
	 * 6:课程信息
	 */
	课程信息(6),
	/**
	 * 7:绘本分享
	 */
	绘本分享(7),
	/**
	 * 8:涂鸦板
	 */
	涂鸦板(8),
	/**
	 * 9:食谱
	 */
	食谱(9),
	/**
	 * 10:评价
	 */
	评价(10),
	/**
	 * 11:班级活动
	 */
	班级活动(11),
	/**
	 * 12:签到
	 */
	签到(12),
	/**
	 * 13:交流
	 */
	交流(13),
	/**
	 * 14:美文
	 */
	美文(14),
	/**
	 * 15:亲子日记
	 */
	亲子日记(15),
	/**
	 * 16:动感影集
	 */
	动感影集(16),
	/**
	 * 17:亲子任务
	 */
	亲子任务(17);
	/**
	 * The code is explicit, not the ordinal: 幼儿教育 has ordinal 2 but code 3, and code 2 is unused,
	 * so persist getType().
	 */
	private int type;
	private DynamicModelType(int type) {
        this.type = type;
	}
	
	public int getType(){ 
		return type;
	} 
	
}
