/*
 * Supplies Korean text for the flexfield runtime's common error messages and its unit-of-measure
 * prompt, through Java's resource-bundle mechanism. The base class asks getContents for a table of
 * key and text pairs, and a lookup for a Korean locale under this bundle's base name reaches this
 * class by its _ko suffix. Each key carries the FND::: prefix followed by a message code. The text
 * may hold numbered slots such as {0} and {1}, or named tokens, for values supplied where the
 * message is raised. No per-instance state exists, so every instance serves the same static table.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * Korean FLEX Common Messages
 */
public class FlexCommonMsgBundle_ko extends CheckedListResourceBundle {
    /**
     * The annotation sits on the constructor and only silences a JDeveloper serialization warning.
     * The constructor has to stay public and take no arguments, because ResourceBundle lookup
     * creates the bundle reflectively from its class name.
     */
    @SuppressWarnings("oracle.jdeveloper.java.serial")

    public FlexCommonMsgBundle_ko() {
    }


    /**
     * Hands back the shared static table itself rather than a copy, so every call and every
     * instance returns the same array. Changing a row in it would change the text seen by all
     * later lookups.
     */
    public Object[][] getContents() {
        // The base class reads this array as consecutive pairs, with the key in slot 0 and the
        // text in slot 1.
        return _messages;
    }


    /**
     * Keys must match those used in the other locale bundles for this base name, because a key
     * absent here is looked up in the parent bundle instead. The Korean characters are written as
     * Unicode escapes, so the source stays plain ASCII and compiles the same under any source
     * encoding. Slots follow MessageFormat quoting rules: in FND_FLEX_AM_DEF_PROPERTY_MISS,
     * ''{0}'' with argument 0 set to Name prints 'Name' in single quotes, while a single
     * apostrophe would start quoted text and leave the slot unfilled. The three FND_VS_RANGE_ERR
     * entries use named tokens instead of numbers, so those tokens must keep the same spelling in
     * every locale. Leading spaces in some values, as in the prompt text, are kept exactly as
     * written.
     */
    private static final Object[][] _messages = {
        { "FND:::FND_FLEX_AM_NOT_FOUND",
          "\uB8E8\uD2B8 \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8 \uBAA8\uB4C8 {1}\uC5D0 \uB300\uD55C \uAC00\uBCC0 \uD544\uB4DC \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8 \uD544\uB4DC {0}\uC744(\uB97C) \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_SIN_ZERO",
          "SIN(\uAD6C\uC870 \uC778\uC2A4\uD134\uC2A4 \uC774\uB984)\uC774 0\uC785\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_INVALID_VO_NAME",
          "KFF \uBDF0 \uAC1D\uCCB4 \uC774\uB984\uC774 \uB110\uC785\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
          "\uD544\uD130\uC5D0 \uC81C\uACF5\uB41C \uC22B\uC790 \uAC12\uC774 \uBD80\uC801\uD569\uD569\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID",
          " \uC0AC\uC6A9\uC790 \uC815\uC758 \uC5F0\uC0B0\uC790\uAC00 \uBD80\uC801\uD569\uD569\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
          "{0} \uC5F0\uC0B0\uC790\uB294 \uD544\uD130 API\uC5D0\uC11C \uC9C0\uC6D0\uD558\uB294 \uC5F0\uC0B0\uC790\uAC00 \uC544\uB2D9\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_APP_SHORT_NAME_MISS",
          "\uD0A4 \uAC00\uBCC0 \uD544\uB4DC\uC5D0 \uB300\uD55C \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8 \uB2E8\uCD95\uBA85\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_KFF_CODE_MISS",
          "\uD0A4 \uAC00\uBCC0 \uD544\uB4DC\uC5D0 \uB300\uD55C KFF \uCF54\uB4DC\uB97C \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_KFF_LOAD_ERROR",
          "\uB0B4\uBD80 \uC624\uB958\uB85C \uC778\uD574 \uD0A4 \uAC00\uBCC0 \uD544\uB4DC\uB97C \uB85C\uB4DC\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_SIN_NULL",
          "\uD544\uD130 \uC800\uC7A5\uC18C\uC758 SIN\uC740 \uD0A4 \uAC00\uBCC0 \uD544\uB4DC\uC5D0 \uB300\uD574 \uB110\uC77C \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_DSN_NULL",
          "\uD544\uD130 \uC800\uC7A5\uC18C\uC758 DSN\uC740 \uB370\uC774\uD130 \uBD84\uD560 \uD0A4 \uAC00\uBCC0 \uD544\uB4DC\uC5D0 \uB300\uD574 \uB110\uC77C \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_SIN_NOT_LONG",
          "\uD0A4 \uAC00\uBCC0 \uD544\uB4DC \uD544\uD130\uC5D0 \uB300\uD574 \uC815\uC758\uB41C SIN \uC18D\uC131\uC774 Long \uB370\uC774\uD130 \uC720\uD615\uC774 \uC544\uB2D9\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_DSN_NOT_LONG",
          "\uB370\uC774\uD130 \uBD84\uD560 \uD0A4 \uAC00\uBCC0 \uD544\uB4DC \uD544\uD130\uC5D0 \uB300\uD574 \uC815\uC758\uB41C DSN \uC18D\uC131\uC774 Long \uB370\uC774\uD130 \uC720\uD615\uC774 \uC544\uB2D9\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_VO_NULL",
          "\uD0A4 \uAC00\uBCC0 \uD544\uB4DC \uD544\uD130\uC5D0 \uB300\uD55C \uBDF0 \uAC1D\uCCB4\uAC00 \uB110\uC785\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_FILTER_VC_MISS",
          "\uD0A4 \uAC00\uBCC0 \uD544\uB4DC \uD544\uD130 \uBDF0 \uAC1D\uCCB4\uC5D0 \uB300\uD55C \uD544\uD130 \uBDF0 \uC870\uAC74\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS",
          "{1}\uC5D0\uC11C ''{0}'' \uC18D\uC131\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_ACFF_EFF_MULTI_ROW_MISS",
          "{1}\uC5D0\uC11C {0} \uC18D\uC131\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
          "\uCEE8\uD14D\uC2A4\uD2B8 \uCF54\uB4DC {0} \uBC0F \uAC00\uBCC0 \uD544\uB4DC \uC0AC\uC6A9 {1}\uC744(\uB97C) \uC0AC\uC6A9\uD558\uC5EC \uCEE8\uD14D\uC2A4\uD2B8\uC5D0 \uB300\uD574 \uC0C8 \uD589\uC744 \uC0DD\uC131\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4. \uD589 \uC0DD\uC131\uC744 \uC704\uD574\uC11C\uB294 \uC0AC\uC6A9\uC790\uC5D0\uAC8C \uC0DD\uC131 \uAD8C\uD55C\uC774 \uD544\uC694\uD569\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_VIEW_DEF_NO_DISC",
          "\uAC00\uBCC0 \uD544\uB4DC \uBDF0 \uAC1D\uCCB4\uC5D0\uB294 \uD310\uBCC4\uC790\uAC00 \uD55C \uAC1C\uBFD0\uC774\uC5B4\uC57C \uD569\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_INVALID_FLEX_ATTR",
          "''{0}''\uC740(\uB294) \uAC00\uBCC0 \uD544\uB4DC \uC18D\uC131\uC758 \uC774\uB984\uC77C \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_INVALID_DISP_ATTR",
          "\uD45C\uC2DC \uC18D\uC131\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC74C: {0}" },
        { "FND:::FND_FLEX_SEG_PARSE_DATE",
          "\uC870\uD569 \uBB38\uC790\uC5F4\uC5D0\uC11C java.sql.Date \uC138\uADF8\uBA3C\uD2B8\uC758 \uAD6C\uBB38\uC744 \uBD84\uC11D\uD558\uB294 \uAC83\uC740 \uC9C0\uC6D0\uB418\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP",
          "\uC870\uD569 \uBB38\uC790\uC5F4\uC5D0\uC11C java.sql.Timestamp \uC138\uADF8\uBA3C\uD2B8\uC758 \uAD6C\uBB38\uC744 \uBD84\uC11D\uD558\uB294 \uAC83\uC740 \uC9C0\uC6D0\uB418\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_SEG_PARSE_ERROR",
          "\uC9C0\uC6D0\uB418\uC9C0 \uC54A\uB294 \uC138\uADF8\uBA3C\uD2B8 Java \uC720\uD615: {0}." },
        { "FND:::FND_FLEX_ENTITY_PROPERTY_MISS",
          "\uAC00\uBCC0 \uD544\uB4DC \uC5D4\uD2F0\uD2F0\uC758 \uC774\uB984\uC744 \uC2DD\uBCC4\uD560 \uC218 \uC5C6\uC74C: {0} \uC18D\uC131\uC774 \uB204\uB77D\uB418\uC5C8\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_NO_ENTITY_DEF",
          "\uC5D4\uD2F0\uD2F0 \uC0AC\uC6A9 {0}\uC744(\uB97C) \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_DISCR_LOAD_ERROR",
          "discr-value-to-view-def \uB9F5\uC744 \uB85C\uB4DC\uD560 \uC218 \uC5C6\uC74C: \uC190\uC0C1\uB41C \uC18D\uC131: {0} = \uB110." },
        { "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR",
          "discr-value-to-view-def \uB9F5\uC744 \uB85C\uB4DC\uD560 \uC218 \uC5C6\uC74C: \uC190\uC0C1\uB41C \uC18D\uC131: {0} VO = \uB110." },
        { "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID",
          "{0} \uC18D\uC131\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4. \uD574\uB2F9 \uAC00\uBCC0 \uD544\uB4DC \uBDF0 \uAC1D\uCCB4\uAC00 \uC190\uC0C1\uB418\uC5C8\uC744 \uC218 \uC788\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_DUP_VAL",
          "\uBD80\uC801\uD569\uD55C \uAC12: \uB458 \uC774\uC0C1\uC758 \uAC12\uC774 \uBC1C\uACAC\uB428: \uD589 \uC218 = {0}:{1}" },
        { "FND:::FND_FLEX_VAL_NOT_IN_LIST",
          "{0} \uAC12\uC774 \uBAA9\uB85D\uC5D0 \uC5C6\uC2B5\uB2C8\uB2E4." },
        { "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE",
          "uomClass {0} uomCode {1}\uC5D0 \uB300\uD55C \uBCC0\uD658\uC728\uC744 \uCC3E\uC744 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4." },
          { "FND:::FND_VS_RANGE_ERR_TIME",
            "{FLEX_LOW_SEG}\uC740(\uB294) {FLEX_HIGH_SEG}\uACFC(\uC640) \uAC19\uAC70\uB098 \uC774\uC804\uC774\uC5B4\uC57C \uD569\uB2C8\uB2E4." },
          { "FND:::FND_VS_RANGE_ERR_NUM",
            "{FLEX_LOW_SEG}\uC740(\uB294) {FLEX_HIGH_SEG}\uACFC(\uC640) \uAC19\uAC70\uB098 \uC791\uC544\uC57C \uD569\uB2C8\uB2E4." },
          { "FND:::FND_VS_RANGE_ERR_STR",
            "{FLEX_LOW_SEG}\uC740(\uB294) \uC601\uBB38\uC790 \uC21C\uC73C\uB85C {FLEX_HIGH_SEG}\uACFC(\uC640) \uAC19\uAC70\uB098 \uC774\uC804\uC774\uC5B4\uC57C \uD569\uB2C8\uB2E4." },
          { "FND:::FND_FLEX_UOM_PROMPT",
            " UOM" }
    };
}
