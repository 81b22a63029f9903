/*
 * Holds a work-sheet form template and turns its JSON-string fields into typed lists. Scalar
 * fields are mapped by their @JsonField names. afterParse then decodes the forms string into
 * FormsBean items and the fieldRelations string into FieldRelationsBean items. It also decodes the
 * cascade details into CascadeDetailBean entries, whose category items nest recursively through
 * children. The field-id lookups walk the cascade list, so they find entries only once afterParse
 * or setCascadeDetailList has filled it. The getters return the live lists, which afterParse
 * clears and refills.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.BaseBean;
import com.qiyukf.JsonBean;
import com.qiyukf.JsonField;
import com.qiyukf.JsonUtils;
import com.qiyukf.BeanMapper;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单模版
 */
@TmpId("auto_worksheet")
public class WorkSheetTemplate extends BaseBean implements JsonBean {

    /**
     * Log tag shared by every error and info message this class writes.
     */
    private static final String TAG = "WorkSheetTemplate";

    /**
     * 是否是转人工的工单
     */
    private boolean isHumanInviteWorkSheet = false;

    @JsonField("id")
    private String id;

    @JsonField("label")
    private String label;

    @JsonField("fileStatus")
    private String fileStatus;

    @JsonField("msgIdClient")
    private String msgIdClient;

    @JsonField("acceptor")
    private String acceptor;

    @JsonField("sessionId")
    private String sessionId;

    /**
     * Not annotated, so it is only filled by afterParse from the forms string or replaced through
     * setFormList; getFormList hands out this same instance.
     */
    private List<FormsBean> itemList = new ArrayList<>();

    @JsonField("version")
    private String version;

    @JsonField("cascadeEnable")
    private int cascadeEnable;

    @JsonField("submitted")
    private int submitted;

    /**
     * Raw JSON array text of the form items; afterParse decodes it into itemList, and when it is
     * empty nothing else gets decoded either.
     */
    @JsonField("forms")
    private String forms;

    /**
     * Raw JSON array text that afterParse decodes into fieldRelationsList, one bean per element.
     */
    @JsonField("fieldRelations")
    private String fieldRelations;

    /**
     * fieldRelations 解析后的关系数据
     */
    private List<FieldRelationsBean> fieldRelationsList = new ArrayList<>();

    /**
     * Fallback source for cascade details, read only when the parsed object has no array under
     * "cascadeDetails".
     */
    @JsonField("cascadeDetails")
    private String cascadeDetailsStr;

    /**
     * 解析后的级联字段列表
     */
    private List<CascadeDetailBean> cascadeDetailList = new ArrayList<>();

    @JsonField("autoGuide")
    private String autoGuide;

    @JsonField("params")
    private String params;

    @JsonField("hasCommit")
    private boolean hasCommit;

    @JsonField("relationEnable")
    private int relationEnable;

    @JsonField("isEco")
    private boolean isEco;

    /**
     * Decodes the raw string fields in a fixed order: forms, then fieldRelations, then cascade
     * details. An empty or unparsable forms string returns at once, so fieldRelationsList and
     * cascadeDetailList keep whatever they held before. An exception in the forms or relations
     * loops is logged and skips the remaining steps, which can leave itemList partly filled.
     */
    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        try {
            if (TextUtils.isEmpty(forms)) {
                return;
            }

            JSONArray formsArr = JsonUtils.parseArray(forms);
            if (formsArr == null) {
                return;
            }

            // Clearing first makes a repeated parse replace items instead of appending them; a
            // list supplied through setFormList is cleared as well.
            itemList.clear();
            for (int i = 0; i < formsArr.length(); i++) {
                FormsBean formsBean = new FormsBean();
                // Each array element becomes one FormsBean mapped by its @JsonField names, so a
                // three-element forms array gives three items in the same order.
                JSONObject formItem = JsonUtils.getObject(formsArr, i);
                BeanMapper.map(formsBean, formItem);
                itemList.add(formsBean);
            }

            // Cleared even when fieldRelations is empty, so an empty string leaves this list empty
            // rather than holding entries from an earlier parse.
            fieldRelationsList.clear();
            if (!TextUtils.isEmpty(fieldRelations)) {
                JSONArray relationsArr = JsonUtils.parseArray(fieldRelations);
                if (relationsArr != null) {
                    for (int i = 0; i < relationsArr.length(); i++) {
                        FieldRelationsBean relationBean = new FieldRelationsBean();
                        JSONObject relationItem = JsonUtils.getObject(relationsArr, i);
                        BeanMapper.map(relationBean, relationItem);
                        fieldRelationsList.add(relationBean);
                    }
                }
            }

            // Passes the whole object so cascade details can be read as a real JSON array before
            // falling back to the string field.
            parseCascadeDetails(json);
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "afterParse: ", e);
        }
    }

    /**
     * 解析级联字段详情
     */
    private void parseCascadeDetails(JSONObject json) {
        // Prefers an array stored directly under "cascadeDetails" and parses cascadeDetailsStr
        // only when that lookup yields null, as for a payload carrying the details as a quoted
        // string. Errors are logged here and not rethrown, so they never reach afterParse's
        // handler.
        try {
            // Cleared before any early return, so an absent or empty array leaves no entries from
            // an earlier parse.
            cascadeDetailList.clear();

            JSONArray cascadeArr = JsonUtils.getArray(json, "cascadeDetails");
            if (cascadeArr == null && !TextUtils.isEmpty(cascadeDetailsStr)) {
                cascadeArr = JsonUtils.parseArray(cascadeDetailsStr);
            }

            if (cascadeArr == null || cascadeArr.length() == 0) {
                return;
            }

            for (int i = 0; i < cascadeArr.length(); i++) {
                CascadeDetailBean cascadeDetail = new CascadeDetailBean();
                JSONObject cascadeItem = JsonUtils.getObject(cascadeArr, i);
                // Only fieldId is annotated on CascadeDetailBean; its category tree is built by
                // hand below.
                BeanMapper.map(cascadeDetail, cascadeItem);

                // When an item has no "categoryItemVOS" array, its categoryItemVOS stays null, and
                // getCategoryItemsByFieldId returns that null as-is.
                JSONArray categoryArr = JsonUtils.getArray(cascadeItem, "categoryItemVOS");
                if (categoryArr != null) {
                    List<CategoryItemBean> categoryList = new ArrayList<>();
                    for (int j = 0; j < categoryArr.length(); j++) {
                        CategoryItemBean categoryItem = new CategoryItemBean();
                        JSONObject categoryJson = JsonUtils.getObject(categoryArr, j);
                        BeanMapper.map(categoryItem, categoryJson);
                        // Fills the whole subtree under this item before it is added, so each
                        // top-level entry is complete once listed.
                        parseCategoryItemChildren(categoryItem, categoryJson);
                        categoryList.add(categoryItem);
                    }
                    cascadeDetail.setCategoryItemVOS(categoryList);
                }

                cascadeDetailList.add(cascadeDetail);
            }

            AbsUnicornLog.i(TAG, "parseCascadeDetails success, size: " + cascadeDetailList.size());
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "parseCascadeDetails: ", e);
        }
    }

    /**
     * 递归解析分类项的子项
     */
    private void parseCategoryItemChildren(CategoryItemBean categoryItem, JSONObject parentJson) {
        // Recurses once per nesting level, with no depth limit. For category A with child B and
        // grandchild C, it maps C and sets it as B's children, then sets B as A's children. A
        // leaf, whose "children" is missing or empty, keeps children null, so hasChildren reports
        // false. An exception at one level is logged there. That level's children stay unset while
        // its parent goes on with the next sibling.
        try {
            JSONArray childrenArr = JsonUtils.getArray(parentJson, "children");
            if (childrenArr == null || childrenArr.length() == 0) {
                return;
            }

            List<CategoryItemBean> childrenList = new ArrayList<>();
            for (int i = 0; i < childrenArr.length(); i++) {
                CategoryItemBean childItem = new CategoryItemBean();
                JSONObject childJson = JsonUtils.getObject(childrenArr, i);
                BeanMapper.map(childItem, childJson);
                parseCategoryItemChildren(childItem, childJson);
                childrenList.add(childItem);
            }

            categoryItem.setChildren(childrenList);
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "parseCategoryItemChildren: ", e);
        }
    }

    /**
     * 根据 fieldId 获取级联字段详情
     */
    public CascadeDetailBean getCascadeDetailByFieldId(String fieldId) {
        // Guards against a null list passed in through setCascadeDetailList.
        if (cascadeDetailList == null) {
            return null;
        }
        // Linear scan that returns the first match, so a duplicated fieldId resolves to its
        // earliest entry; TextUtils.equals treats two nulls as equal, so a null fieldId matches an
        // entry whose fieldId is null.
        for (CascadeDetailBean item : cascadeDetailList) {
            if (TextUtils.equals(item.getFieldId(), fieldId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据 fieldId 获取分类项列表
     */
    public List<CategoryItemBean> getCategoryItemsByFieldId(String fieldId) {
        // Returns null both when no entry has this fieldId and when the matching entry had no
        // category array; an empty list comes back only for an empty array.
        CascadeDetailBean detail = getCascadeDetailByFieldId(fieldId);
        if (detail != null) {
            return detail.getCategoryItemVOS();
        }
        return null;
    }

    public static class CategoryItemBean implements JsonBean, Serializable {

        private static final long serialVersionUID = 1L;

        @JsonField("cloud")
        private boolean cloud;

        @JsonField("name")
        private String name;

        @JsonField("disabled")
        private boolean disabled;

        @JsonField("id")
        private long id;

        @JsonField("sort")
        private int sort;

        @JsonField("ai")
        private int ai;

        /**
         * 子项列表
         */
        private List<CategoryItemBean> children;

        public boolean isCloud() {
            return cloud;
        }

        public String getName() {
            return name;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public long getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getAi() {
            return ai;
        }

        public List<CategoryItemBean> getChildren() {
            return children;
        }

        public void setCloud(boolean cloud) {
            this.cloud = cloud;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setAi(int ai) {
            this.ai = ai;
        }

        public void setChildren(List<CategoryItemBean> children) {
            this.children = children;
        }

        /**
         * 是否有子项
         */
        public boolean hasChildren() {
            // False for both null and empty children, so callers need not test for null first.
            return children != null && !children.isEmpty();
        }
    }

    /**
     * Pairs a form field id with the top-level category items listed for that field.
     */
    public static class CascadeDetailBean implements JsonBean {

        private static final long serialVersionUID = 1L;

        @JsonField("fieldId")
        private String fieldId;

        private List<CategoryItemBean> categoryItemVOS;

        public String getFieldId() {
            return fieldId;
        }

        public List<CategoryItemBean> getCategoryItemVOS() {
            return categoryItemVOS;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public void setCategoryItemVOS(List<CategoryItemBean> categoryItemVOS) {
            this.categoryItemVOS = categoryItemVOS;
        }
    }

    /**
     * One form item decoded from the forms array by afterParse.
     */
    public static class FormsBean implements JsonBean {

        @JsonField("id")
        private String id;

        @JsonField("type")
        private int type;

        @JsonField("label")
        private String label;

        @JsonField("hint")
        private String hint;

        @JsonField("required")
        private int required;

        @JsonField("relationVisible")
        private boolean relationVisible;

        @JsonField("details")
        private String details;

        @JsonField("rank")
        private String rank;

        @JsonField("prefill")
        private String prefill;

        /**
         * Not mapped from JSON; it stays null until a caller stores a value through
         * setSelectValue.
         */
        private String selectValue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public void setSelectValue(String selectValue) {
            this.selectValue = selectValue;
        }

        public String getSelectValue() {
            return selectValue;
        }

        public boolean isRelationVisible() {
            return relationVisible;
        }

        public void setRelationVisible(boolean relationVisible) {
            this.relationVisible = relationVisible;
        }

        public String getDetails() {
            return details;
        }

        public String getRank() {
            return rank;
        }

        public String getPrefill() {
            return prefill;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setPrefill(String prefill) {
            this.prefill = prefill;
        }
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getMsgIdClient() {
        return msgIdClient;
    }

    public String getAcceptor() {
        return acceptor;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVersion() {
        return version;
    }

    public int getCascadeEnable() {
        return cascadeEnable;
    }

    public int getSubmitted() {
        return submitted;
    }

    public String getCascadeDetailsStr() {
        return cascadeDetailsStr;
    }

    public String getAutoGuide() {
        return autoGuide;
    }

    /**
     * Returns the live list rather than a copy, so callers' changes show up in this template and
     * are wiped by a later afterParse.
     */
    public List<FormsBean> getFormList() {
        return itemList;
    }

    /**
     * Replaces the list reference; a later afterParse clears and refills the supplied list in
     * place.
     */
    public void setFormList(List<FormsBean> formList) {
        this.itemList = formList;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public boolean isHumanInviteWorkSheet() {
        return isHumanInviteWorkSheet;
    }

    public void setHumanInviteWorkSheet(boolean humanInviteWorkSheet) {
        isHumanInviteWorkSheet = humanInviteWorkSheet;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }

    public void setAcceptor(String acceptor) {
        this.acceptor = acceptor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCascadeEnable(int cascadeEnable) {
        this.cascadeEnable = cascadeEnable;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public void setCascadeDetailsStr(String cascadeDetailsStr) {
        this.cascadeDetailsStr = cascadeDetailsStr;
    }

    public void setAutoGuide(String autoGuide) {
        this.autoGuide = autoGuide;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean hasCommit() {
        return hasCommit;
    }

    public void setHasCommit(boolean hasCommit) {
        this.hasCommit = hasCommit;
    }

    public int getRelationEnable() {
        return relationEnable;
    }

    public void setRelationEnable(int relationEnable) {
        this.relationEnable = relationEnable;
    }

    public boolean isEco() {
        return isEco;
    }

    public void setEco(boolean eco) {
        isEco = eco;
    }

    public static class FieldBean implements JsonBean {
        @JsonField("customFieldId")
        private int customFieldId;

        @JsonField("id")
        private String id;

        @JsonField("name")
        private String name;

        @JsonField("description")
        private String description;

        @JsonField("required")
        private int required;

        @JsonField("type")
        private int type;

        @JsonField("status")
        private int status;

        @JsonField("sort")
        private int sort;

        @JsonField("pinyin")
        private String pinyin;

        @JsonField("default")
        private int defaultVal;

        @JsonField("candel")
        private int candel;

        public int getCustomFieldId() {
            return customFieldId;
        }

        public void setCustomFieldId(int customFieldId) {
            this.customFieldId = customFieldId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public int getDefaultVal() {
            return defaultVal;
        }

        public void setDefaultVal(int defaultVal) {
            this.defaultVal = defaultVal;
        }

        public int getCandel() {
            return candel;
        }

        public void setCandel(int candel) {
            this.candel = candel;
        }
    }

    /**
     * Links one FieldBean to a list of checked string values.
     */
    public static class RelationFieldsBean implements JsonBean {
        @JsonField("field")
        private FieldBean field;

        @JsonField("checked")
        private List<String> checked;

        public FieldBean getField() {
            return field;
        }

        public void setField(FieldBean field) {
            this.field = field;
        }

        public List<String> getChecked() {
            return checked;
        }

        public void setChecked(List<String> checked) {
            this.checked = checked;
        }
    }

    /**
     * One element of the fieldRelations array, built in afterParse by mapping that element onto
     * relationFields.
     */
    public static class FieldRelationsBean implements JsonBean {
        @JsonField("relationFields")
        private List<RelationFieldsBean> relationFields;

        public List<RelationFieldsBean> getRelationFields() {
            return relationFields;
        }

        public void setRelationFields(List<RelationFieldsBean> relationFields) {
            this.relationFields = relationFields;
        }
    }

    /**
     * Live list filled by afterParse; it stays empty until then, and a template whose
     * fieldRelations is empty also leaves it empty.
     */
    public List<FieldRelationsBean> getFieldRelationsList() {
        return fieldRelationsList;
    }

    public void setFieldRelationsList(List<FieldRelationsBean> fieldRelationsList) {
        this.fieldRelationsList = fieldRelationsList;
    }

    /**
     * Live list searched by the field-id lookups; replacing it through the setter changes what
     * they search.
     */
    public List<CascadeDetailBean> getCascadeDetailList() {
        return cascadeDetailList;
    }

    public void setCascadeDetailList(List<CascadeDetailBean> cascadeDetailList) {
        this.cascadeDetailList = cascadeDetailList;
    }
}
