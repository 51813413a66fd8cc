/*
 * One line of company details: a title and a subtitle, read-only here.
 */
package vallanor.change.entity;

/**
 * 企业详情的一行
 */
public class CompanyItem {

	private String title;
	private String subtitle;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

}
