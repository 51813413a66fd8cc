/*
 * Reads single digits of a code string: getInitial parses the first character and getClassId the
 * second, e.g. "123456" gives 1 and 2, while codes under six characters give -1.
 */
package vallanor.main.tool;

/**
 * 功能：获取农图编码的属性
 * */
public class GetVallaNorNumTools {
    String vallaNorNum="";
    public GetVallaNorNumTools(String num)
    {
        vallaNorNum=num;
    }
    public int getClassId(){
    	return vallaNorNum.length() < 6 ? -1 : Integer.parseInt(vallaNorNum.substring(1, 2));//class_id
    }
    public int getInitial(){
        return vallaNorNum.length() < 6 ? -1 : Integer.parseInt(vallaNorNum.substring(0, 1));
    }
}
