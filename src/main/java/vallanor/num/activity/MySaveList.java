/*
 * Shows the user's saved entries as an expandable list of eight fixed categories. onCreate sets
 * the category titles and starts SaveListTask, which sends a request carrying the user id. On the
 * UI thread the task parses the reply's Ainfo array and files each entry by its clasid (1 to 8)
 * into five parallel static tables of names, locations, poly ids, nums and pcodes. Only once those
 * tables exist is a ContactsInfoAdapter attached, which reads them directly for counts and rows.
 * Tapping a child copies its values into Values and opens CompanyDetailsActivity; onTrimMemory
 * drops every list so that onRestart rebuilds the screen.
 */
package vallanor.num.activity;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.main.GuoGuoVallaNor.R;

import java.util.ArrayList;
import java.util.List;

import vallanor.change.num.activity.CompanyDetailsActivity;
import vallanor.main.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statics.Values;

@SuppressLint("NewApi") 
public class MySaveList extends ExpandableListActivity{
	
	private Tools m_tools;
	private LayoutInflater m_inflater;

	/**
	 * Filled by initializeData with eight entries, one per category; the adapter reads the static
	 * tables and group_list instead.
	 */
	private List<String> group;
	private List<List<String>> child;
	private List<String> group_list;	
	/**
	 * Indexed [category position 0..7][row]; location_lists, ployid_lists, num_lists and
	 * pcode_lists share this shape, so the same pair of indexes names one saved entry across all
	 * five tables. Static, so every instance of this activity shares them, and each completed
	 * parse replaces them.
	 */
	private static List<List<String>> name_lists=null;
	/**
	 * Scratch lists for categories 1 to 8 while a reply is parsed; after the parse, a table slot
	 * that received entries points at one of these objects.
	 */
	private List<String> m_name_list1;
	private List<String> m_name_list2;
	private List<String> m_name_list3;
	private List<String> m_name_list4;
	private List<String> m_name_list5;
	private List<String> m_name_list6;
	private List<String> m_name_list7;
	private List<String> m_name_list8;
	
	private static List<List<String>> location_lists=null;
	private List<String> m_location_list1;
	private List<String> m_location_list2;
	private List<String> m_location_list3;
	private List<String> m_location_list4;
	private List<String> m_location_list5;
	private List<String> m_location_list6;
	private List<String> m_location_list7;
	private List<String> m_location_list8;
	
	/**
	 * A ployid of 0 marks the placeholder row that stands in for an empty category; onChildClick
	 * uses it to skip navigation.
	 */
	private static List<List<Integer>> ployid_lists=null;
	private List<Integer> m_ployid_list1;
	private List<Integer> m_ployid_list2;
	private List<Integer> m_ployid_list3;
	private List<Integer> m_ployid_list4;
	private List<Integer> m_ployid_list5;
	private List<Integer> m_ployid_list6;
	private List<Integer> m_ployid_list7;
	private List<Integer> m_ployid_list8;
	
	private static List<List<String>> num_lists=null;
	private List<String> m_num_list1;
	private List<String> m_num_list2;
	private List<String> m_num_list3;
	private List<String> m_num_list4;
	private List<String> m_num_list5;
	private List<String> m_num_list6;
	private List<String> m_num_list7;
	private List<String> m_num_list8;
	
	private static List<List<String>> pcode_lists=null;
	private List<String> m_pcode_list1;
	private List<String> m_pcode_list2;
	private List<String> m_pcode_list3;
	private List<String> m_pcode_list4;
	private List<String> m_pcode_list5;
	private List<String> m_pcode_list6;
	private List<String> m_pcode_list7;
	private List<String> m_pcode_list8;
	
	/**
	 * Created empty in onCreate and copied into each child list by initializeData.
	 */
	private static List<List<String>> item_list=null;

	/**
	 * Group icons indexed by group position, so it must keep exactly as many entries as group_list
	 * (eight).
	 */
	private int[] drawable={R.drawable.iteml1,R.drawable.iteml2,R.drawable.iteml3,R.drawable.iteml4,R.drawable.iteml5
			,R.drawable.iteml6,R.drawable.iteml7,R.drawable.iteml81
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vallanor_num_mysavelist);
		this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		m_inflater=getLayoutInflater();
		m_tools=Tools.getInstance();
		// The order of these eight titles sets the group positions: title n-1 is the group that
		// receives entries with clasid n.
		group_list=new ArrayList<String>();
		group_list.add("农林产品");
		group_list.add("土特产");
		group_list.add("畜牧养殖");
		group_list.add("涉农企业");
		group_list.add("地方特色");
		group_list.add("田园观光");
		group_list.add("特色采摘");
		group_list.add("地方工业");
		item_list=new ArrayList<List<String>>();
		initializeData();
		try {
			// Building the request can only fail through JSONObject.put; if it does, no task runs
			// and no adapter is ever set.
			new SaveListTask().execute(IntoVallaNorNum());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Adds eight groups with empty names; each child list copies item_list, which onCreate has
	 * just created empty, so every child list starts empty.
	 */
	private void initializeData() {
		group=new ArrayList<String>();
		child=new ArrayList<List<String>>();
		addInfo("",item_list);
		addInfo("",item_list);
	    addInfo("",item_list);
	    addInfo("",item_list);
	    addInfo("",item_list);
	    addInfo("",item_list);
	    addInfo("",item_list);
	    addInfo("",item_list);
	}
	/**
	 * Copies the list element by element, so later changes to the argument don't reach the stored
	 * child list.
	 */
	private void addInfo(String groupName,List list){
		group.add(groupName);
		List<String> childitem=new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				childitem.add((String)list.get(i));
			}
		child.add(childitem);
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Copies the tapped entry from all four tables into the shared Values before the check, so
		// the placeholder row's values (0 and the fixed texts) are stored too.
		Values.ployid=ployid_lists.get(groupPosition).get(childPosition);
		Values.classtitle=name_lists.get(groupPosition).get(childPosition);
		Values.vallanor_num=num_lists.get(groupPosition).get(childPosition);
		Values.pcode=pcode_lists.get(groupPosition).get(childPosition);
		// Only real entries open the details screen. A placeholder row, whose ployid is 0, just
		// consumes the click, because the method returns true either way.
		if(ployid_lists.get(groupPosition).get(childPosition)!=0){
		Intent intent=new Intent(MySaveList.this,CompanyDetailsActivity.class );
		intent.putExtras(CompanyDetailsActivity.entityOf(Values.vallanor_num));
		Values.ilookFlag=false;
		startActivity(intent);
		// The list closes after navigation, so returning from the details screen doesn't land
		// here.
		MySaveList.this.finish();
		}
		return true;
	}
	@SuppressLint("ResourceAsColor") 
	class ContactsInfoAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return name_lists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child and group ids are their positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return name_lists.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent){
			// View-holder pattern: a recycled convertView already carries its ItemHolder in its
			// tag, so findViewById runs only when a row is first inflated.
			ItemHolder itemHolder = null;
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.child_item, null); 
				itemHolder = new ItemHolder();
				itemHolder.txt_child01 = (TextView) convertView
				.findViewById(R.id.id_child_txt);
				itemHolder.txt_child02 = (TextView) convertView
						.findViewById(R.id.id_child_txt02);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// The first line shows the name and the second the location; both tables have the same
			// row order for each group.
			itemHolder.txt_child01.setText((name_lists.get(groupPosition)).get(childPosition));
			itemHolder.txt_child02.setText(location_lists.get(groupPosition).get(childPosition));
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group_list.get(groupPosition);
		}

		//获取组的ID
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		//获取组的个数
		@Override
		public int getGroupCount() {
			return group_list.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView,ViewGroup parent) {
			GroupHolder groupHolder = null;
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.group_item, null);
				groupHolder = new GroupHolder();
				groupHolder.groupItem01 = (TextView) convertView.findViewById(R.id.id_group_txt);
				groupHolder.groupItem03 = (TextView) convertView.findViewById(R.id.tv_mysave_num);
				groupHolder.groupItem02= (ImageView) convertView.findViewById(R.id.id_group_img);
				convertView.setTag(groupHolder);
				
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.groupItem01.setText(group_list.get(groupPosition));
			// Assumes groupPosition is below drawable.length, which holds while both have eight
			// entries.
			groupHolder.groupItem02.setImageResource(drawable[groupPosition]);
			groupHolder.groupItem01.setTextColor(Color.BLACK);
			//只有占位项时显示0
			if(name_lists.get(groupPosition).size()>1){
			groupHolder.groupItem03.setText(new StringBuilder().append(name_lists.get(groupPosition).size()).toString());
			}else if(name_lists.get(groupPosition).size()==1&&String.valueOf((name_lists.get(groupPosition))).equals("[当前类别下您还未收藏任何产品哦，亲]")){
				groupHolder.groupItem03.setText("0");
			}else{
				groupHolder.groupItem03.setText("1");
			}
			// The right-hand indicator is looked up on every call because the GroupHolder doesn't
			// keep it.
			ImageView expand_indicator=(ImageView) convertView.findViewById(R.id.id_group_img_right);
			if (isExpanded) {
				expand_indicator.setImageResource(4);
			}else expand_indicator.setImageResource(R.drawable.qiehuan);
			return convertView;
		}

		class ItemHolder {
			public TextView txt_child01;
			public TextView txt_child02;
		}

		class GroupHolder {
			public TextView groupItem01;
			public ImageView groupItem02;
			public TextView groupItem03;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Builds the request body: the logged-in user id from Values and a fixed proto code of 437.
	 */
	public JSONObject IntoVallaNorNum() throws JSONException{
		JSONObject json=new JSONObject();
		json.put("uid",Values.uid);
		json.put("proto",437);
		return json;
	}
	/**
	 * The request runs off the UI thread; parsing and building the adapter run in onPostExecute,
	 * on the UI thread, because they touch views.
	 */
	class SaveListTask extends AsyncTask<JSONObject, Integer, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			// Whatever string GetResult returns goes unchanged to onPostExecute, where it is
			// parsed as JSON.
			return m_tools.GetResult(params[0], MySaveList.this);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Any failure in parsing (bad JSON, a missing Ainfo array or field, a non-numeric
				// clasid or polyid) is caught at the end, leaving the list without an adapter.
				JSONObject json=new JSONObject(result);
				JSONArray jsoarry=json.getJSONArray("Ainfo");
				System.out.println(jsoarry+"------");
				if(jsoarry!=null){
				// An empty array still goes on to build eight placeholder groups and attach the
				// adapter, so the user sees every category with a count of 0.
				if(jsoarry.length()==0){
					Toast.makeText(MySaveList.this, "你还未添加收藏", Toast.LENGTH_SHORT).show();
				}
				name_lists=new ArrayList<List<String>>();
			location_lists=new ArrayList<List<String>>();
			ployid_lists=new ArrayList<List<Integer>>();
			num_lists=new ArrayList<List<String>>();
			pcode_lists=new ArrayList<List<String>>();
			//每个类别先填入占位项
			List<String> list_name=new ArrayList<String>();
			List<String> list_locationame=new ArrayList<String>();
			List<Integer> list_ployid=new ArrayList<Integer>();
			List<String> list_num=new ArrayList<String>();
			List<String> list_pcode=new ArrayList<String>();
			list_name.add("当前类别下您还未收藏任何产品哦，亲");
			list_locationame.add("--------");
			list_ployid.add(0);
			list_num.add("000000");
			list_pcode.add("000000");
			// Every table gets exactly eight slots so that set(clasid - 1, …) below stays in range
			// for clasid 1 to 8.
			for (int m = 0; m < 8; m++) {
				name_lists.add(list_name);
				location_lists.add(list_locationame);
				ployid_lists.add(list_ployid);
				num_lists.add(list_num);
				pcode_lists.add(list_pcode);
		   }
				// Each pass starts with fresh scratch lists and files the whole array again, and
				// it runs only while i is below the array length. The tables therefore end up
				// holding the lists from the last pass, which contain each entry once. Example:
				// three entries give passes 0, 1 and 2, with the same result as a single pass.
				for (int i = 0; i < group_list.size(); i++) {
				 m_name_list1=new ArrayList<String>();
				 m_location_list1=new ArrayList<String>();
				 m_ployid_list1=new ArrayList<Integer>();
				 m_num_list1=new ArrayList<String>();
				 m_pcode_list1=new ArrayList<String>();
				 m_name_list2=new ArrayList<String>();
				 m_location_list2=new ArrayList<String>();
				 m_ployid_list2=new ArrayList<Integer>();
				 m_num_list2=new ArrayList<String>();
				 m_pcode_list2=new ArrayList<String>();
				 m_name_list3=new ArrayList<String>();
				 m_location_list3=new ArrayList<String>();
				 m_ployid_list3=new ArrayList<Integer>();
				 m_num_list3=new ArrayList<String>();
				 m_pcode_list3=new ArrayList<String>();
				 m_name_list4=new ArrayList<String>();
				 m_location_list4=new ArrayList<String>();
				 m_ployid_list4=new ArrayList<Integer>();
				 m_num_list4=new ArrayList<String>();
				 m_pcode_list4=new ArrayList<String>();
				 m_name_list5=new ArrayList<String>();
				 m_location_list5=new ArrayList<String>();
				 m_ployid_list5=new ArrayList<Integer>();
				 m_num_list5=new ArrayList<String>();
				 m_pcode_list5=new ArrayList<String>();
				 m_name_list6=new ArrayList<String>();
				 m_location_list6=new ArrayList<String>();
				 m_ployid_list6=new ArrayList<Integer>();
				 m_num_list6=new ArrayList<String>();
				 m_pcode_list6=new ArrayList<String>();
				 m_name_list7=new ArrayList<String>();
				 m_location_list7=new ArrayList<String>();
				 m_ployid_list7=new ArrayList<Integer>();
				 m_num_list7=new ArrayList<String>();
				 m_pcode_list7=new ArrayList<String>();
				 m_name_list8=new ArrayList<String>();
				 m_location_list8=new ArrayList<String>();
				 m_ployid_list8=new ArrayList<Integer>();
				 m_num_list8=new ArrayList<String>();
				 m_pcode_list8=new ArrayList<String>();
						if(i<=jsoarry.length()-1){
							for (int k = 0; k < jsoarry.length(); k++) {
								JSONObject json1=jsoarry.optJSONObject(k);
								String name=json1.getString("name");
								String location_name=json1.getString("location_name");
								// Both clasid and polyid arrive as strings and are parsed here; a
								// non-numeric value throws NumberFormatException, which the outer
								// catch handles.
								int clasid=Integer.parseInt(json1.getString("clasid"));
								int ployid=Integer.parseInt(json1.getString("polyid"));
								String num=json1.getString("num");
								String pcode=json1.getString("pcode");
								// The category number picks the scratch list; slot clasid - 1 in
								// each table is then pointed at it. Example: two entries with
								// clasid 2 both go into m_name_list2, which replaces slot 1 and
								// drops that slot's placeholder.
								switch (clasid) {
								case 1:
									m_name_list1.add(name);
									m_location_list1.add(location_name);
									m_ployid_list1.add(ployid);
									m_num_list1.add(num);
									m_pcode_list1.add(pcode);
									name_lists.set(clasid-1, m_name_list1);
								    location_lists.set(clasid-1, m_location_list1);
								    ployid_lists.set(clasid-1, m_ployid_list1);
								    num_lists.set(clasid-1, m_num_list1);
								    pcode_lists.set(clasid-1, m_pcode_list1);
									break;
								case 2:
									m_name_list2.add(name);
									m_location_list2.add(location_name);
									m_ployid_list2.add(ployid);
									m_num_list2.add(num);
									m_pcode_list2.add(pcode);
								    name_lists.set(clasid-1, m_name_list2);
								    location_lists.set(clasid-1, m_location_list2);
								    ployid_lists.set(clasid-1, m_ployid_list2);
								    num_lists.set(clasid-1, m_num_list2);
								    pcode_lists.set(clasid-1, m_pcode_list2);
									break;
								case 3:
									m_name_list3.add(name);
									m_location_list3.add(location_name);
									m_ployid_list3.add(ployid);
									m_num_list3.add(num);
									m_pcode_list3.add(pcode);
								    name_lists.set(clasid-1, m_name_list3);
								    location_lists.set(clasid-1, m_location_list3);
								    ployid_lists.set(clasid-1, m_ployid_list3);
								    num_lists.set(clasid-1, m_num_list3);
								    pcode_lists.set(clasid-1, m_pcode_list3);
									break;
								case 4:
									m_name_list4.add(name);
									m_location_list4.add(location_name);
									m_ployid_list4.add(ployid);
									m_num_list4.add(num);
									m_pcode_list4.add(pcode);
								    name_lists.set(clasid-1, m_name_list4);
								    location_lists.set(clasid-1, m_location_list4);
								    ployid_lists.set(clasid-1, m_ployid_list4);
								    num_lists.set(clasid-1, m_num_list4);
								    pcode_lists.set(clasid-1, m_pcode_list4);
									break;
								case 5:
									m_name_list5.add(name);
									m_location_list5.add(location_name);
									m_ployid_list5.add(ployid);
									m_num_list5.add(num);
									m_pcode_list5.add(pcode);
								    name_lists.set(clasid-1, m_name_list5);
								    location_lists.set(clasid-1, m_location_list5);
								    ployid_lists.set(clasid-1, m_ployid_list5);
								    num_lists.set(clasid-1, m_num_list5);
								    pcode_lists.set(clasid-1, m_pcode_list5);
									break;
								case 6:
									m_name_list6.add(name);
									m_location_list6.add(location_name);
									m_ployid_list6.add(ployid);
									m_num_list6.add(num);
									m_pcode_list6.add(pcode);
								    name_lists.set(clasid-1, m_name_list6);
								    location_lists.set(clasid-1, m_location_list6);
								    ployid_lists.set(clasid-1, m_ployid_list6);
								    num_lists.set(clasid-1, m_num_list6);
								    pcode_lists.set(clasid-1, m_pcode_list6);
									break;
								case 7:
									m_name_list7.add(name);
									m_location_list7.add(location_name);
									m_ployid_list7.add(ployid);
									m_num_list7.add(num);
									m_pcode_list7.add(pcode);
								    name_lists.set(clasid-1, m_name_list7);
								    location_lists.set(clasid-1, m_location_list7);
								    ployid_lists.set(clasid-1, m_ployid_list7);
								    num_lists.set(clasid-1, m_num_list7);
								    pcode_lists.set(clasid-1, m_pcode_list7);
									break;
								case 8:
									m_name_list8.add(name);
									m_location_list8.add(location_name);
									m_ployid_list8.add(ployid);
									m_num_list8.add(num);
									m_pcode_list8.add(pcode);
								    name_lists.set(clasid-1, m_name_list8);
								    location_lists.set(clasid-1, m_location_list8);
								    ployid_lists.set(clasid-1, m_ployid_list8);
								    num_lists.set(clasid-1, m_num_list8);
								    pcode_lists.set(clasid-1, m_pcode_list8);
									break;
								// A clasid outside 1..8 is skipped, so such an entry appears in no
								// group.
								default:
									break;
								}

							}
						}
				}
			   // The adapter is created only after all five tables are complete, which is what the
			   // adapter's direct reads rely on.
			   MySaveList.this.getExpandableListView().setAdapter(new ContactsInfoAdapter());
			   MySaveList.this.getExpandableListView().setCacheColorHint(Color.TRANSPARENT);
			}else {
				Toast.makeText(MySaveList.this, "你还未添加收藏", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Closes this screen; it takes a View so that it matches the signature of a click handler.
	 */
	public void GoBack(View view){
		this.finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onTrimMemory released the lists the adapter reads: the screen is built and loaded again.
		if (group_list == null) {
			recreate();
		}
	}
	
	/**
	 * On TRIM_MEMORY_UI_HIDDEN, every list is cleared and nulled. Nulling group_list is the signal
	 * that onRestart checks to rebuild the activity.
	 */
	@Override
	public void onTrimMemory(int level) {
		switch(level)
		{
		case TRIM_MEMORY_UI_HIDDEN:
			// group, child and group_list are always set in onCreate, so these calls need no null
			// check.
			group.clear();
			group=null;
			child.clear();
			child=null;
			group_list.clear();
			group_list=null;
			// The m_* lists and the *_lists are assigned only once onPostExecute has parsed a reply.
			if (m_name_list1 != null) {
			m_name_list1.clear();
			m_name_list1=null;
			m_location_list1.clear();
			m_location_list1=null;
			m_ployid_list1.clear();
			m_ployid_list1=null;
			m_num_list1.clear();
			m_num_list1=null;
			m_pcode_list1.clear();
			m_pcode_list1=null;
			m_name_list2.clear();
			m_name_list2=null;
			m_location_list2.clear();
			m_location_list2=null;
			m_ployid_list2.clear();
			m_ployid_list2=null;
			m_num_list2.clear();
			m_num_list2=null;
			m_pcode_list2.clear();
			m_pcode_list2=null;
			m_name_list3.clear();
			m_name_list3=null;
			m_location_list3.clear();
			m_location_list3=null;
			m_ployid_list3.clear();
			m_ployid_list3=null;
			m_num_list3.clear();
			m_num_list3=null;
			m_pcode_list3.clear();
			m_pcode_list3=null;
			m_name_list4.clear();
			m_name_list4=null;
			m_location_list4.clear();
			m_location_list4=null;
			m_ployid_list4.clear();
			m_ployid_list4=null;
			m_num_list4.clear();
			m_num_list4=null;
			m_pcode_list4.clear();
			m_pcode_list4=null;
			m_name_list5.clear();
			m_name_list5=null;
			m_location_list5.clear();
			m_location_list5=null;
			m_ployid_list5.clear();
			m_ployid_list5=null;
			m_num_list5.clear();
			m_num_list5=null;
			m_pcode_list5.clear();
			m_pcode_list5=null;
			m_name_list6.clear();
			m_name_list6=null;
			m_location_list6.clear();
			m_location_list6=null;
			m_ployid_list6.clear();
			m_ployid_list6=null;
			m_num_list6.clear();
			m_num_list6=null;
			m_pcode_list6.clear();
			m_pcode_list6=null;
			m_name_list7.clear();
			m_name_list7=null;
			m_location_list7.clear();
			m_location_list7=null;
			m_ployid_list7.clear();
			m_ployid_list7=null;
			m_num_list7.clear();
			m_num_list7=null;
			m_pcode_list7.clear();
			m_pcode_list7=null;
			m_name_list8.clear();
			m_name_list8=null;
			m_location_list8.clear();
			m_location_list8=null;
			m_ployid_list8.clear();
			m_ployid_list8=null;
			m_num_list8.clear();
			m_num_list8=null;
			m_pcode_list8.clear();
			m_pcode_list8=null;
			// These are static, so clearing them empties the tables for every instance of this
			// activity, not just this one.
			name_lists.clear();
			name_lists=null;
			location_lists.clear();
			location_lists=null;
			ployid_lists.clear();
			ployid_lists=null;
			num_lists.clear();
			num_lists=null;
			pcode_lists.clear();
			pcode_lists=null;
			}
			// item_list is static and is created again by onCreate when the activity is recreated.
			item_list.clear();
			item_list=null;
			System.out.println(" 我走这了aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			break;
		}
		// The superclass receives every level, including the ones this switch ignores.
		super.onTrimMemory(level);
	}
}
