/*
 * Builds per-item summaries from the entries added so far: for each item in list, it sums
 * goods_price over the non-empty maps in list_shopping_add whose goods_name equals the item's name
 * and counts the matches. Items with no match get no summary.
 */
package vallanor.shop.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vallanor.shop.been.CollectionList;

public class ShopTools {
		/**
		 * infor and goods_gid come from the last matching entry. For example, two matches priced 3
		 * and 4.5 give price 7.5 and num_bus 2. A name that appears twice in list gives two
		 * identical summaries.
		 */
		public List<Map<String,Object>> getShoping(List<CollectionList> list,List<Map<String,Object>> list_shopping_add)
		 {
		List<Map<String,Object>> list_info=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < list.size(); i++) {
			int num_bus=0;
			String name=list.get(i).name;
			Map<String,Object> map=new HashMap<String, Object>();
			double price=0;
			for (int j = 0; j < list_shopping_add.size(); j++) {
					if (!list_shopping_add.get(j).isEmpty()) {
					if (name.equals(String.valueOf(list_shopping_add.get(j).get("goods_name")))) {
						price+=Double.parseDouble(String.valueOf(list_shopping_add.get(j).get("goods_price")));
						num_bus++;
						map.put("name", name);
						map.put("price",price);
						map.put("infor", String.valueOf(list_shopping_add.get(j).get("goods_store")));
						map.put("goods_gid",String.valueOf(list_shopping_add.get(j).get("goods_gid")));
						map.put("num_bus", num_bus);
						continue;
					}else if (!name.equals(String.valueOf(list_shopping_add.get(j).get("goods_name")))) {
						continue;
					}
				}
			}
			if (!map.isEmpty()) {
			    list_info.add(map);
			}
		}
		return list_info;
	}
}
