/*
 * Search history record: id, the keywords, the place found, a place code, info text, a date string
 * and a count num, all with plain getters and setters. SearchAdapter shows words and place; the
 * other fields are carried along.
 */
package vallanor.change.entity;

/**
 * 搜索记录
 */
public class Search {

	private int id;
	private String words;
	private String place;
	private String pcode;
	private String info;
	private String date;
	private int num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
