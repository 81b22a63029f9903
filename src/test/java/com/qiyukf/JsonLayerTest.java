/*
 * Checks the JSON layer in both directions: bot request templates build their payload through
 * getTemplate, and BeanMapper fills beans such as WorkSheetTemplate and form items from a
 * JSONObject, including nested arrays and arrays sent as JSON text. ExtendInfo.fromJson must keep
 * values the input lacks, and the JsonUtils helpers must return null or zero instead of throwing.
 * Each test builds its own objects, so no state is shared between tests.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonLayerTest {

    @Test
    public void botRequestPayloads() throws Exception {
        TextRequestTemplate text = new TextRequestTemplate();
        text.setLabel("hello");
        // Comparing whole strings pins the key order as well as the values, so a change in how
        // keys are added breaks this check and the form check below.
        assertEquals("{\"label\":\"hello\",\"id\":\"qiyu_template_text\"}", text.getTemplate().toString());
        assertEquals("hello", text.getCopyText(null));

        MixReplyRequestTemplate mix = new MixReplyRequestTemplate();
        mix.setLabel("refund");
        mix.setTarget("t");
        JSONObject mixJson = mix.getTemplate();
        assertEquals("qiyu_template_mixReply", mixJson.getString("id"));
        assertEquals("refund", mixJson.getString("label"));
        // The target set above must stay out of the payload; only id and label go in.
        assertFalse(mixJson.has("target"));

        FormNotifyTemplate.FormItem item = new FormNotifyTemplate.FormItem();
        // The item is filled by BeanMapper, and the form payload must give back the same label,
        // type and value keys under "forms".
        BeanMapper.map(item, new JSONObject("{\"label\":\"Phone\",\"type\":\"text\",\"value\":\"123\"}"));
        FormRequestTemplate form = new FormRequestTemplate();
        form.setFormItemList(Collections.singletonList(item));
        assertEquals("{\"id\":\"qiyu_template_botForm\",\"forms\":[{\"label\":\"Phone\",\"type\":\"text\",\"value\":\"123\"}]}",
                form.getTemplate().toString());
    }

    @Test
    public void workSheetParsesFormsRelationsAndCategoryTree() throws Exception {
        String category = "{\"fieldId\":\"f1\",\"categoryItemVOS\":[{\"id\":7,\"name\":\"Phones\",\"children\":"
                + "[{\"id\":8,\"name\":\"Android\",\"disabled\":true}]}]}";
        // "forms" is an array encoded as a string with escaped quotes, while fieldRelations and
        // cascadeDetails are real arrays, so the mapper must accept both shapes. The field key
        // "default" comes back through getDefaultVal.
        JSONObject json = new JSONObject("{\"id\":\"w1\",\"cascadeEnable\":1,\"hasCommit\":true,"
                + "\"forms\":\"[{\\\"id\\\":\\\"f1\\\",\\\"type\\\":3,\\\"label\\\":\\\"Kind\\\"}]\","
                + "\"fieldRelations\":[{\"relationFields\":[{\"field\":{\"id\":\"f1\",\"default\":2},\"checked\":[\"a\",\"b\"]}]}],"
                + "\"cascadeDetails\":[" + category + "]}");
        WorkSheetTemplate sheet = new WorkSheetTemplate();
        BeanMapper.map(sheet, json);

        assertEquals("w1", sheet.getId());
        assertTrue(sheet.hasCommit());
        assertEquals("Kind", sheet.getFormList().get(0).getLabel());
        assertEquals(3, sheet.getFormList().get(0).getType());
        WorkSheetTemplate.RelationFieldsBean relation = sheet.getFieldRelationsList().get(0).getRelationFields().get(0);
        assertEquals(2, relation.getField().getDefaultVal());
        assertEquals(java.util.Arrays.asList("a", "b"), relation.getChecked());
        // Items are looked up by the fieldId of their cascade detail: "f1" finds the Phones tree,
        // whose child (id 8) is disabled, and "f2" yields null rather than an empty list.
        List<WorkSheetTemplate.CategoryItemBean> items = sheet.getCategoryItemsByFieldId("f1");
        assertEquals("Phones", items.get(0).getName());
        assertTrue(items.get(0).getChildren().get(0).isDisabled());
        assertNull(sheet.getCategoryItemsByFieldId("f2"));

        // cascade details sent as a string; parsing again replaces the lists instead of adding
        json.put("cascadeDetails", "[" + category + "]");
        // A form count of 1 shows that a second mapping did not append. Child id 8 shows that
        // cascadeDetails given as a string gives the same tree.
        BeanMapper.map(sheet, json);
        assertEquals(1, sheet.getFormList().size());
        assertEquals(8, sheet.getCategoryItemsByFieldId("f1").get(0).getChildren().get(0).getId());
    }

    @Test
    public void extendInfoKeepsFieldsThatAreMissing() throws Exception {
        ExtendInfo info = new ExtendInfo();
        info.setFlowId("kept");
        // requestId arrives as the number 42 and reads back as the string "42". flowId is absent,
        // so the value set before fromJson must survive.
        info.fromJson(new JSONObject("{\"nodeId\":\"n\",\"requestId\":42,\"showUseful\":true}"));
        assertEquals("n", info.getNodeId());
        assertEquals("42", info.getRequestId());
        assertTrue(info.getShowUseful());
        assertEquals("kept", info.getFlowId());
    }

    @Test
    public void jsonUtilsGiveNullForWhatIsNotThere() {
        // Text that is not JSON, an object where an array is wanted, a null object, and a key
        // holding a number or string instead of an object or array all give null or 0.
        assertNull(JsonUtils.parse("not json"));
        assertNull(JsonUtils.parseArray("{}"));
        assertEquals(0, JsonUtils.getInt(null, "code"));
        assertNull(JsonUtils.getObjectField(JsonUtils.parse("{\"a\":1}"), "a"));
        assertNull(JsonUtils.getArray(JsonUtils.parse("{\"a\":\"x\"}"), "a"));
    }
}
