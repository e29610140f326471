-- Schema of the prebuilt asset database "MySurvey" (assets/MySurvey, no extension), which
-- DatabaseHelper copies on first run. build-res.sh turns this file into the asset with sqlite3.
-- It holds, empty, the tables the code reads but does not create itself; MainActivity creates the
-- others. The master tables are filled by the first login's GetData download. Names are spelled
-- exactly as the code reads them (column lookups and the JSON import are case-sensitive).
-- user_version stays 0, so DatabaseHelper.onCreate (a no-op) runs on the copied file.
CREATE TABLE UserForm(UserID INTEGER, FormID INTEGER);
CREATE TABLE FormProject(FormProjectID INTEGER, ProjectID INTEGER, FormID INTEGER);
CREATE TABLE MSTForm(FormID INTEGER, FormName TEXT, FormLevel INTEGER, IsDeleted INTEGER);
CREATE TABLE MSTProject(ProjectID INTEGER, ProjectName TEXT, IsDeleted INTEGER);
CREATE TABLE MSTSurveyUser(UserID INTEGER, UserName TEXT, Password TEXT, RoleID INTEGER, CentreID INTEGER, IsDeleted INTEGER);
CREATE TABLE MSTSurveyRole(RoleID INTEGER, Role TEXT, IsDeleted INTEGER);
CREATE TABLE MSTCommon(UID INTEGER, ID INTEGER, Value TEXT, Flag INTEGER, Sequence INTEGER, IsDeleted INTEGER, FormID INTEGER, LanguageID INTEGER);
CREATE TABLE MSTFormQuestion(FormID INTEGER, QuestionID INTEGER, QuestionNo TEXT, Question TEXT, QuestionFieldName TEXT,
  QestionTypeID INTEGER, Flag INTEGER, Sequence INTEGER, IsQuestionMandatory INTEGER, IsDeleted INTEGER,
  Condition TEXT NOT NULL DEFAULT '', MaxLenght INTEGER, IsVisible TEXT, MaskValidation INTEGER, Dependent_ChildQuestionID INTEGER);
CREATE TABLE MSTState(id INTEGER, state_id INTEGER, state_name TEXT);
CREATE TABLE MSTDistrict(id INTEGER, district_code INTEGER, district TEXT, dcreated TEXT, dmodified TEXT, GISid TEXT, state_id INTEGER);
CREATE TABLE MSTBlock(block_Code INTEGER, block_name TEXT, district_code INTEGER);
CREATE TABLE MSTGP(gp_Code INTEGER, gp_name TEXT, block_code INTEGER);
CREATE TABLE MSTVillage(village_Code INTEGER, village TEXT, gp_Code INTEGER);
CREATE TABLE MSTWard(WardNo INTEGER, WardName TEXT);
CREATE TABLE QuestMapValue(QMapID INTEGER, Value INTEGER);
CREATE TABLE tblQuestionMapping(QMapId INTEGER, ParentQuestionId INTEGER, DependentQuestionId INTEGER, LogicType INTEGER, Operator INTEGER);
CREATE TABLE FormEvaluation(FormEvalID INTEGER PRIMARY KEY AUTOINCREMENT, FormEvalGUID TEXT, ProjectID INTEGER, FormID INTEGER,
  UserID INTEGER, FormEvalDate TEXT, CreatedOn TEXT, UpdatedOn TEXT, IsEdited INTEGER DEFAULT 0, IsCompleted INTEGER DEFAULT 0,
  IsDeleted INTEGER DEFAULT 0, StateID INTEGER, DistrictID INTEGER, BlockID INTEGER, GPID INTEGER, VillageID INTEGER, WardID INTEGER,
  Latitude TEXT, Longitude TEXT, VersionName TEXT, TabletIMEIno TEXT, Name TEXT, Designation TEXT, Organization TEXT, MobileNumber TEXT);
CREATE TABLE FormEvalQuestionValue(FormEvalQuestionID INTEGER PRIMARY KEY AUTOINCREMENT, FormEvalGUID TEXT, QuestionID INTEGER,
  QuestionValue TEXT, IsDeleted INTEGER DEFAULT 0);
CREATE TABLE ImageTracker(GUID TEXT, ImageName TEXT, IsUploaded INTEGER DEFAULT 0);
