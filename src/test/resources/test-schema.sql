-- Tables only the tests use; testsupport/TestSchema runs this script once on the tests' database,
-- after schema.sql, before the first test class.

-- Example application tables that flexfield definitions built in code (by the tests) rest on: a
-- key flexfield combination table (one row per code combination of a structure instance, its
-- segment columns and standard value attributes), lines that refer to a combination, and items
-- with extensible flexfield context rows, and transactions whose context-sensitive flexfield
-- segments are stored in their own columns.
CREATE TABLE FND_KF_EXAMPLE_COMBINATIONS (
  CODE_COMBINATION_ID NUMBER(18) NOT NULL PRIMARY KEY,
  STRUCTURE_INSTANCE_NUMBER NUMBER(18) NOT NULL,
  SEGMENT1 VARCHAR2(25),
  SEGMENT2 VARCHAR2(25),
  ENABLED_FLAG VARCHAR2(1),
  START_DATE_ACTIVE DATE,
  END_DATE_ACTIVE DATE
);

-- Numbers of new example combinations (the example combination entity takes its id from it).
CREATE SEQUENCE FND_KF_EXAMPLE_COMBINATIONS_S START WITH 100000;

CREATE TABLE FND_KF_EXAMPLE_LINES (
  LINE_ID NUMBER(18) NOT NULL PRIMARY KEY,
  STRUCTURE_INSTANCE_NUMBER NUMBER(18),
  CODE_COMBINATION_ID NUMBER(18)
);

CREATE TABLE FND_EF_EXAMPLE_ITEMS (
  ITEM_ID NUMBER(18) NOT NULL PRIMARY KEY,
  CATEGORY_CODE VARCHAR2(80)
);

CREATE TABLE FND_EF_EXAMPLE_ITEMS_EFF (
  EFF_LINE_ID NUMBER(18) NOT NULL PRIMARY KEY,
  ITEM_ID NUMBER(18) NOT NULL,
  CONTEXT_CODE VARCHAR2(80) NOT NULL,
  ATTRIBUTE_CHAR1 VARCHAR2(150)
);

CREATE TABLE FND_DF_EXAMPLE_TRANSACTIONS (
  TRX_ID NUMBER(18) NOT NULL PRIMARY KEY,
  CREATED_BY_NAME VARCHAR2(64),
  CONTEXT_CODE VARCHAR2(80),
  AMOUNT NUMBER,
  OWNER_NAME VARCHAR2(64),
  NOTE VARCHAR2(150),
  GRADE VARCHAR2(30)
);
