/*
 * Supplies the Japanese text for flexfield runtime error and prompt messages, as a fixed table of
 * key and message pairs. The only behaviour is that getContents hands back that static table, and
 * the resource bundle machinery it inherits looks up text by key. Keys carry an "FND:::" prefix
 * followed by the message name, and most texts hold numbered placeholders that are filled in when
 * the message is formatted.
 */
package oracle.apps.fnd.applcore.flex.runtime.common;

import oracle.jbo.common.CheckedListResourceBundle;

/**
 * The _ja suffix on the class name follows the Java resource bundle convention, so this class is
 * the Japanese variant of the same-named base bundle.
 */
public class FlexCommonMsgBundle_ja extends CheckedListResourceBundle
{
	
	/**
	 * Returns the message key and message text pairs of this bundle.
	 */
	public Object[][] getContents() {
		// Returns the static array itself rather than a copy, so every caller shares one table and
		// none should change its rows.
		return _messages;
	}

	/**
	 * Each row is a two-element pair of key then text. In message-format style, a doubled single
	 * quote yields one literal quote, so with argument "X" the text ''{0}'' renders as 'X'. The
	 * three range messages use named placeholders instead of numbered ones.
	 */
	private static final Object[][] _messages =
	{
		{ "FND:::FND_FLEX_AM_NOT_FOUND","ルート・アプリケーション・モジュール{1}のフレックスフィールド・アプリケーション・モジュール{0}が見つかりませんでした。" },
		{ "FND:::FND_FLEX_FILTER_SIN_ZERO","SIN (構造インスタンス番号)がゼロです。" },
		{ "FND:::FND_FLEX_INVALID_VO_NAME","KFFビュー・オブジェクト名がnullです。" },
		{ "FND:::FND_FLEX_FILTER_INVALID_NUMERIC","無効な数値がフィルタに指定されています。" },
		{ "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID", " カスタム演算子が無効です。" },
		{ "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT","演算子{0}はフィルタAPIでサポートされている演算子ではありません。" },
		{ "FND:::FND_FLEX_APP_SHORT_NAME_MISS","キー・フレックスフィールドのアプリケーション短縮名が見つかりません。" },
		{ "FND:::FND_FLEX_KFF_CODE_MISS","キー・フレックスフィールドのKFFコードが見つかりません。" },
		{ "FND:::FND_FLEX_KFF_LOAD_ERROR","なんらかの内部エラーが原因で、キー・フレックスフィールドをロードできません。" },
		{ "FND:::FND_FLEX_FILTER_SIN_NULL","キー・フレックスフィールドのフィルタ・リポジトリ内のSINはnullにできません。" },
		{ "FND:::FND_FLEX_FILTER_DSN_NULL","データ・ストライプされたキー・フレックスフィールドのフィルタ・リポジトリ内のDSNはnullにできません。" },
		{ "FND:::FND_FLEX_FILTER_SIN_NOT_LONG","キー・フレックスフィールド・フィルタに定義されたSIN属性がLongデータ型ではありません。" },
		{ "FND:::FND_FLEX_FILTER_DSN_NOT_LONG","データ・ストライプされたキー・フレックスフィールド・フィルタに定義されたDSN属性がLongデータ型ではありません。" },
		{ "FND:::FND_FLEX_FILTER_VO_NULL","キー・フレックスフィールドのビュー・オブジェクトがnullです。" },
		{ "FND:::FND_FLEX_FILTER_VC_MISS","キー・フレックスフィールド・フィルタ・ビュー・オブジェクトのフィルタ・ビュー基準が見つかりません。" },
		{ "FND:::FND_FLEX_AM_DEF_PROPERTY_MISS","プロパティ''{0}''が{1}で見つかりません。" },
		{ "FND:::FND_ACFF_EFF_MULTI_ROW_MISS","プロパティ{0}が{1}で見つかりません。" },
		{ "FND:::FND_ACFF_EFF_ROW_CREATION_DENIED_AS_NO_PRIVILEGE",
			"コンテキスト・コード: {0}、フレックスフィールドの使用方法: {1}のコンテキストの新規行を作成できません。行を作成するには、ユーザーが作成権限を持っている必要があります" },
		{ "FND:::FND_FLEX_VIEW_DEF_NO_DISC","フレックスフィールド・ビュー・オブジェクトには、識別子が1つのみ必要です。" },
		{ "FND:::FND_FLEX_INVALID_FLEX_ATTR","''{0}''はフレックスフィールド属性の名前にできません。" },
		{ "FND:::FND_FLEX_INVALID_DISP_ATTR","表示属性: {0}が見つかりません。" },
		{ "FND:::FND_FLEX_SEG_PARSE_DATE","組合せ文字列のjava.sql.Dateセグメントの解析はサポートされていません。" },
		{ "FND:::FND_FLEX_SEG_PARSE_TIMESTAMP","組合せ文字列のjava.sql.Timestampセグメントの解析はサポートされていません。" },
		{ "FND:::FND_FLEX_SEG_PARSE_ERROR","セグメントJavaタイプ: {0}はサポートされていません。" },
		{ "FND:::FND_FLEX_ENTITY_PROPERTY_MISS","フレックスフィールド・エンティティの名前を識別できません: プロパティ{0}がありません。" },
		{ "FND:::FND_FLEX_NO_ENTITY_DEF","{0}のエンティティ慣用名が見つかりません。" },
		{ "FND:::FND_FLEX_DISCR_LOAD_ERROR","discr-value-to-view-defマップをロードできません: 破損プロパティ: {0} = null。" },
		{ "FND:::FND_FLEX_DISCR_VO_LOAD_ERROR","discr-value-to-view-defマップをロードできません: 破損プロパティ: {0}ビュー・オブジェクト= null。" },
		{ "FND:::FND_FLEX_AM_DEF_PROPERTY_INVALID","プロパティ{0}が見つかりません。このフレックスフィールド・ビュー・オブジェクトは破損している可能性があります。" },
		{ "FND:::FND_FLEX_DUP_VAL","無効な値: 複数の値が見つかりました: 行数 = {0}:{1}" },
		{ "FND:::FND_FLEX_VAL_NOT_IN_LIST","値{0}がリストにありません。" },
		{ "FND:::FND_FLEX_UOM_NO_CONVERSION_RATE","uomClass: {0} uomCode: {1}の換算率が見つかりませんでした。" },
		{ "FND:::FND_VS_RANGE_ERR_TIME","{FLEX_LOW_SEG}は{FLEX_HIGH_SEG}と同じかそれより前にする必要があります。" },
		{ "FND:::FND_VS_RANGE_ERR_NUM","{FLEX_LOW_SEG}は{FLEX_HIGH_SEG}と同じかそれより前にする必要があります。" },
		{ "FND:::FND_VS_RANGE_ERR_STR","{FLEX_LOW_SEG}はアルファベット順で{FLEX_HIGH_SEG}と同じかそれより前にする必要があります。" },
		{ "FND:::FND_FLEX_UOM_PROMPT"," UOM" }

	};
}
