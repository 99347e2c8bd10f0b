package com.quarevel.sanitationmanagement.dummy;

import com.quarevel.sanitationmanagement.adapter.MachineRecyclerViewAdapter;
import com.quarevel.sanitationmanagement.bean.BindListChildInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 车辆列表数据集合类
 */
public class MachineDummyContent {
    /**
     * 需要展示的数据列表集合
     */
    public List<DummyItem> items = new ArrayList<>();

    /**
     * 获取需要展示的数据列表集合
     *
     * @return 需要展示的数据列表集合
     */
    public List<DummyItem> getItems() {
        // Returns the live list, not a copy. Caller changes and clear() are shared.
        return items;
    }

    /**
     * 添加一个车辆信息对象
     *
     * @param item 车辆信息对象
     */
    private void addItem(DummyItem item) {
        // Order follows insertion, so a date header comes before the vehicle items added after it.
        items.add(item);
    }

    /**
     * 往车辆列表集合中添加日期Item项
     *
     * @param content 日期内容
     * @return 带有日期的Item项bean
     */
    public DummyItem createDataDummyItem(String content) {
        // TYPE_TITLE is a date header that carries only text and no vehicle info.
        DummyItem item = new DummyItem(MachineRecyclerViewAdapter.TYPE_TITLE, content, null);
        addItem(item);
        return item;
    }

    /**
     * 往车辆列表集合中添加车辆信息Item项
     *
     * @param vehicleBindListInfo 车辆信息
     */
    public void createContentDummyItem(BindListChildInfo vehicleBindListInfo) {
        // TYPE_CONTENT is a vehicle item. Its data stays null.
        DummyItem item = new DummyItem(MachineRecyclerViewAdapter.TYPE_CONTENT, null, vehicleBindListInfo);
        addItem(item);
    }

    /**
     * 清空数据集合
     */
    public void clear() {
        items.clear();
    }

    /**
     * 车辆列表实体对象
     */
    public static class DummyItem implements Serializable {

        public int type;
        private String data;
        public BindListChildInfo vehicleBindListInfo;
        /**
         * Stored as a primitive, so it defaults to false and setChecked(null) throws
         * NullPointerException on unboxing.
         */
        private boolean isChecked;

        /**
         * Leaves type at 0, which matches neither the header type nor the item type.
         */
        public DummyItem() {
        }

        /**
         * 构造方法
         *
         * @param type                数据的类型
         * @param data                数据
         * @param vehicleBindListInfo 车辆信息
         */
        public DummyItem(int type, String data, BindListChildInfo vehicleBindListInfo) {
            this.type = type;
            this.data = data;
            this.vehicleBindListInfo = vehicleBindListInfo;
        }

        /**
         * 获取日期
         *
         * @return 日期
         */
        public String getData() {
            return data;
        }

        /**
         * 设置日期
         *
         * @param data 日期
         */
        public void setData(String data) {
            this.data = data;
        }

        /**
         * 获取数据的类型
         *
         * @return 数据的类型
         */
        public int getType() {
            return type;
        }

        /**
         * 设置数据的类型
         *
         * @param type 数据的类型
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * 获取该数据的车辆信息对象
         *
         * @return 车辆信息对象
         */
        public BindListChildInfo getVehicleBindListInfo() {
            return vehicleBindListInfo;
        }

        /**
         * 设置车辆是否被选中
         *
         * @param isChecked 车辆是否被选中
         */
        public void setChecked(Boolean isChecked) {
            this.isChecked = isChecked;
        }

        /**
         * 获取车辆是否被选中
         *
         * @return 车辆是否被选中
         */
        public Boolean isChecked() {
            // Boxed on return, so never null.
            return isChecked;
        }
    }
}
