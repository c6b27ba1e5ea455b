/*
 * Singleton that splits a flat list of columns into columns without a category and categories that
 * each group their columns. setColumnList rebuilds both lists from scratch on every call. The
 * getters return the live lists, which are empty rather than null before any data arrives.
 */
package com.jalvinor.radio.business;

import com.jalvinor.radio.entity.CategoryInfo;
import com.jalvinor.radio.entity.ColumnInfo;

import java.util.ArrayList;

public class GetColumnListService {
    private static GetColumnListService getColumnListService;
    private ArrayList<ColumnInfo> noCategoryColumenList = new ArrayList<ColumnInfo>();
    private ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();

    private GetColumnListService() {
    }

    /**
     * A null input just empties both lists. Categories are matched by CategoryId with a linear
     * scan, so categoryList keeps the order of first appearance. For example, columns in
     * categories 3, 5, 3 give two entries: 3 with two columns and 5 with one. Each category takes
     * its name from the first column seen with that id.
     */
    public void setColumnList(ArrayList<ColumnInfo> infos) {
        noCategoryColumenList.clear();
        categoryList.clear();
        if (infos != null) {
            for (ColumnInfo info : infos) {
                if (info.hasCategory()) {

                    boolean categoryExits = false;

                    for (CategoryInfo cinfo : categoryList) {
                        if (cinfo.CategoryId == info.CategoryId) {
                            categoryExits = true;
                            cinfo.addColumenInfo(info);
                            break;
                        }
                    }

                    if (!categoryExits) {
                        CategoryInfo cInfo = new CategoryInfo();
                        cInfo.Category = info.Category;
                        cInfo.CategoryId = info.CategoryId;
                        cInfo.addColumenInfo(info);
                        categoryList.add(cInfo);
                    }

                } else {
                    noCategoryColumenList.add(info);
                }
            }
        }
    }

    public ArrayList<ColumnInfo> getNoCategoryColumenList() {
        return noCategoryColumenList;
    }

    public ArrayList<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public static GetColumnListService g() {
        if (getColumnListService != null) {
            return getColumnListService;
        } else {
            synchronized (GetColumnListService.class) {
                if (getColumnListService != null) {
                    return getColumnListService;
                } else {
                    getColumnListService = new GetColumnListService();
                    return getColumnListService;
                }
            }
        }
    }
}
