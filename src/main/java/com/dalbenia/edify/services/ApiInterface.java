/*
 * Declares the school server's calls as Retrofit methods; the Retrofit built by ApiClient
 * implements them, and each invocation only creates a Call, which sends nothing until execute or
 * enqueue. The annotation string is the path, resolved against the base URL. @Query arguments
 * become URL parameters, a @FieldMap becomes a form body, and @Part arguments become multipart
 * parts. Methods returning Call<String> get the body as raw text through the scalars converter,
 * and the others are parsed from JSON by lenient Gson into the named model. A Call runs only once,
 * so clone it to repeat a request.
 */
package com.dalbenia.edify.services;

import com.dalbenia.edify.model.AcademicMonthsModelClass;
import com.dalbenia.edify.model.AcademicYearWithGradeModel;
import com.dalbenia.edify.model.AssignmentModelClass;
import com.dalbenia.edify.model.DiaryDataModelClass;
import com.dalbenia.edify.model.EventModelClass;
import com.dalbenia.edify.model.EventTypesModelClass;
import com.dalbenia.edify.model.GalleryModelClass;
import com.dalbenia.edify.model.OnlineAssignmentAnswerModel;
import com.dalbenia.edify.model.ObjectiveExamDetailsModel;
import com.dalbenia.edify.model.ObjectiveExamSubjectDetailsModel;
import com.dalbenia.edify.model.OnlineAssignmentModel;
import com.dalbenia.edify.model.OnlineZoomClassesModel;
import com.dalbenia.edify.model.TimeTableResponseModel;
import com.dalbenia.edify.model.TermEvaluationsModelClass;
import com.dalbenia.edify.model.TermsModelClass;
import com.dalbenia.edify.model.TodayStudentGatePassesModel;
import com.dalbenia.edify.model.AcademicYearsClassesModel;
import com.dalbenia.edify.model.AcademicYearWiseKitsModel;
import com.dalbenia.edify.model.ApiResponse;
import com.dalbenia.edify.model.BadgeCountModel;
import com.dalbenia.edify.model.DesignMateCoursePacksModel;
import com.dalbenia.edify.model.DesignMateSubjectsModel;
import com.dalbenia.edify.model.DesignMateTopicsModel;
import com.dalbenia.edify.model.EditableProfileSettingsModel;
import com.dalbenia.edify.model.ExamMonthModelClass;
import com.dalbenia.edify.model.LanguageToChangeModel;
import com.dalbenia.edify.model.LearningPaymentDetailsResponse;
import com.dalbenia.edify.model.LearningAssessmentQuestionModelClass;
import com.dalbenia.edify.model.LearningAssessmentQuestionWiseResultModelClass;
import com.dalbenia.edify.model.LearningChapterModelClass;
import com.dalbenia.edify.model.LearningChapterTopicModelClass;
import com.dalbenia.edify.model.LearningContentModel;
import com.dalbenia.edify.model.LearningNoteModel;
import com.dalbenia.edify.model.LearningResourcesModel;
import com.dalbenia.edify.model.LearningSubjectWiseContentModelClass;
import com.dalbenia.edify.model.LearningSubjectsModelClass;
import com.dalbenia.edify.model.LearningTopicDetailsModel;
import com.dalbenia.edify.model.LearningTopicModel;
import com.dalbenia.edify.model.MenuModelClass;
import com.dalbenia.edify.model.ModuleModelClass;
import com.dalbenia.edify.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.edify.model.NotificationsModel;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorCatsModel;
import com.dalbenia.edify.model.SchoolStoreItemsVendorsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsCatsModel;
import com.dalbenia.edify.model.SchoolStoreKitCatVendorsModel;
import com.dalbenia.edify.model.SchoolStoreLanguagesModel;
import com.dalbenia.edify.model.SchoolStoreSettingsModel;
import com.dalbenia.edify.model.SchoolStoreSizeChartModel;
import com.dalbenia.edify.model.SchoolStoreStudentMeasurementsModel;
import com.dalbenia.edify.model.SiblingsModel;
import com.dalbenia.edify.model.StudentInfoModel;
import com.dalbenia.edify.model.ChangePasswordSettingsModel;
import com.dalbenia.edify.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.edify.model.FeeAccountsModelClass;
import com.dalbenia.edify.model.FeeDueInstallmentModel;
import com.dalbenia.edify.model.FeeOffersModel;
import com.dalbenia.edify.model.FeeTransactionDetailsModelClass;
import com.dalbenia.edify.model.FeeTransactionStatusModelClass;
import com.dalbenia.edify.model.FeeTypeWiseFeeDetailsModel;
import com.dalbenia.edify.model.ForgotPasswordModel;
import com.dalbenia.edify.model.ForgotUsernameModel;
import com.dalbenia.edify.model.GatewayModelClass;
import com.dalbenia.edify.model.ImpressAccountModel;
import com.dalbenia.edify.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.edify.model.LoginResponse;
import com.dalbenia.edify.model.MakePaymentBranchSettingsModel;
import com.dalbenia.edify.model.McbLiveSubscriberDetailsModel;
import com.dalbenia.edify.model.McbLiveWebinorsModel;
import com.dalbenia.edify.model.NotificationsTypeModel;
import com.dalbenia.edify.model.OfferFeeDueDetailsModelClass;
import com.dalbenia.edify.model.OtherExamsDetailsModel;
import com.dalbenia.edify.model.PayOnlineValidateTimeModel;
import com.dalbenia.edify.model.SavingResponseModel;
import com.dalbenia.edify.model.StudentInActiveMenusModel;
import com.dalbenia.edify.model.WebinarProgramDataModel;
import com.dalbenia.edify.model.WebinarProgramTypesModel;
import com.dalbenia.edify.model.AnnouncementDetailModel;
import com.dalbenia.edify.model.AnnouncementModelClass;
import com.dalbenia.edify.model.ConversationLikesStudentModel;
import com.dalbenia.edify.model.DetailedConversionModel;
import com.dalbenia.edify.model.GroupsConversationModel;
import com.dalbenia.edify.model.InboxMessagesModelClass;
import com.dalbenia.edify.model.MessagesModelClass;
import com.dalbenia.edify.model.MySchoolStoreOrdersModelClass;
import com.dalbenia.edify.model.NotSatisfactoryReasonsModelClass;
import com.dalbenia.edify.model.ParentConcernStatusModelClass;
import com.dalbenia.edify.model.ParentConcernTypeCategoriesModelClass;
import com.dalbenia.edify.model.ParentConcernsModelClass;
import com.dalbenia.edify.model.SMSMessagesModel;
import com.dalbenia.edify.model.StaffModelClass;
import com.dalbenia.edify.model.StudentAcademicYearsModel;
import com.dalbenia.edify.model.ViewGroupConversationModel;

import com.dalbenia.edify.model.AcademicYearsModel;
import com.dalbenia.edify.model.AcademicYearsModelClass;
import com.dalbenia.edify.model.AddressModel;
import com.dalbenia.edify.model.AnecdotalDetailModelClass;
import com.dalbenia.edify.model.BusPositionModel;
import com.dalbenia.edify.model.ClassesModel;
import com.dalbenia.edify.model.DisciplineDetailsModel;
import com.dalbenia.edify.model.DisciplineModel;
import com.dalbenia.edify.model.DynamicFormsModelClass;
import com.dalbenia.edify.model.HandBookAcademicYearsModelClass;
import com.dalbenia.edify.model.HandBookModel;
import com.dalbenia.edify.model.HealthBMIModel;
import com.dalbenia.edify.model.HealthImmunizationModel;
import com.dalbenia.edify.model.LibraryModelClass;
import com.dalbenia.edify.model.LunchMenuModel;
import com.dalbenia.edify.model.PastMedicalHistoryModel;
import com.dalbenia.edify.model.StudentCertificatesModel;
import com.dalbenia.edify.model.StudentGatePassModel;
import com.dalbenia.edify.model.StudentMarksModel;
import com.dalbenia.edify.model.SubjectModelClass;
import com.dalbenia.edify.model.SummativeExamAnswerFilesModel;
import com.dalbenia.edify.model.SummativeExamModelClass;
import com.dalbenia.edify.model.TransportModelClass;
import com.dalbenia.edify.model.TransportNotificationsModelClass;
import com.dalbenia.edify.model.ViewDynamicFormModelClass;
import com.dalbenia.edify.model.ZoomCredentialsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The school server's calls: a form-encoded POST where the caller sends a map, a multipart POST where it sends parts, a GET with query parameters otherwise
 */
public interface ApiInterface {

    // login and its security steps
    @FormUrlEncoded
    @POST("GetParentLogin")
    Call<LoginResponse> GetParentLogin(@FieldMap HashMap<String, String> params);

    /**
     * Each int is written in decimal, so OrganisationID 5 and UserTypeID 2 give
     * GetChangePasswordSettings?OrganisationID=5&UserTypeID=2&apikey=<key>.
     */
    @GET("GetChangePasswordSettings")
    Call<ChangePasswordSettingsModel> GetChangePasswordSettings(@Query("OrganisationID") int orgId, @Query("UserTypeID") int userTypeId, @Query("apikey") String apiKey);

    /**
     * Every map entry becomes a form field. A null map, key or value makes Retrofit fail the
     * request with IllegalArgumentException instead of sending it.
     */
    @FormUrlEncoded
    @POST("GetChangePassword")
    Call<String> GetChangePassword(@FieldMap HashMap<String, String> params);

    /**
     * The fields go in HashMap iteration order, which need not match the order the caller put them
     * in, and the reply is returned as raw text.
     */
    @FormUrlEncoded
    @POST("SendOTPForParentLogin")
    Call<String> SendOTPForParentLogin(@FieldMap HashMap<String, String> params);

    /**
     * Unlike the String calls above, the reply is parsed into ForgotPasswordModel by Gson.
     */
    @FormUrlEncoded
    @POST("ForgotPassword")
    Call<ForgotPasswordModel> ForgotPassword(@FieldMap HashMap<String, String> params);

    /**
     * Gson's lenient mode also accepts replies with small JSON slips, such as unquoted names, when
     * mapping into ForgotUsernameModel.
     */
    @FormUrlEncoded
    @POST("ForgotUsername")
    Call<ForgotUsernameModel> ForgotUsername(@FieldMap HashMap<String, String> params);

    // home
    @GET("GetStudentInActiveMenusNew")
    Call<ArrayList<StudentInActiveMenusModel>> GetStudentInActiveMenusNew(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("UserID") String userId, @Query("DeviceInfo") String deviceInfo, @Query("DeviceID") String deviceId, @Query("DeviceType") String deviceType, @Query("UserName") String userName, @Query("apikey") String apiKey);

    /**
     * UserID is an int here, while GetStudentInActiveMenusNew takes it as a String. An int is
     * always sent, whereas a null String is left out of the URL.
     */
    @GET("GetStudentNotifications")
    Call<NotificationsTypeModel> GetStudentNotifications(@Query("UserID") int userId, @Query("apikey") String apiKey);

    /**
     * All four ids are ints, so 0 is sent as "0" and the parameter is never omitted.
     */
    @GET("GetStudentBadgeCounts")
    Call<BadgeCountModel> GetStudentBadgeCounts(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Takes the same five parameters as GetFavouriteMenuList, but the JSON array is mapped to
     * ModuleModelClass items instead of MenuModelClass.
     */
    @GET("GetMenuList")
    Call<ArrayList<ModuleModelClass>> GetMenuList(@Query("OrganisationID") int orgId, @Query("UserTypeID") int userTypeId, @Query("BranchID") int branchId, @Query("LanguageID") int languageId, @Query("apikey") String apiKey);

    /**
     * Shares GetMenuList's query set; only the path and the element model differ.
     */
    @GET("GetFavouriteMenuList")
    Call<ArrayList<MenuModelClass>> GetFavouriteMenuList(@Query("OrganisationID") int orgId, @Query("UserTypeID") int userTypeId, @Query("BranchID") int branchId, @Query("LanguageID") int languageId, @Query("apikey") String apiKey);

    /**
     * Gson expects a JSON array here and maps each element into LanguageToChangeModel.
     */
    @GET("GetLanguagesToChange")
    Call<ArrayList<LanguageToChangeModel>> GetLanguagesToChange(@Query("OrganisationID") int orgId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Keyed by one UserID, yet the reply is parsed as a list of StudentInfoModel.
     */
    @GET("GetStudentProfile")
    Call<ArrayList<StudentInfoModel>> GetStudentProfile(@Query("UserID") int userId, @Query("apikey") String apiKey);

    /**
     * The query follows the parameter order: StudentEnrollmentID, then OrganisationID, then
     * apikey.
     */
    @GET("GetStudentEditSettings")
    Call<ArrayList<EditableProfileSettingsModel>> GetStudentEditSettings(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * The edited profile fields travel only in the map; the raw reply text comes back through the
     * scalars converter.
     */
    @FormUrlEncoded
    @POST("SaveStudentProfileDetails")
    Call<String> SaveStudentProfileDetails(@FieldMap HashMap<String, String> params);

    /**
     * BranchID, StudentEnrollmentID and OrganisationID are Strings here, so a null for any of them
     * drops that parameter, while AcademicYearID, an int, is always present.
     */
    @GET("getStudentSiblingsToAdd")
    Call<ArrayList<SiblingsModel>> getStudentSiblingsToAdd(@Query("BranchID") String branchId, @Query("StudentEnrollmentID") String mainStudentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") String orgId, @Query("apikey") String apiKey);

    /**
     * The form body is built from the map on each call and no per-call state is kept here, so the
     * same map sends an identical request.
     */
    @FormUrlEncoded
    @POST("addStudentSiblingAccount")
    Call<String> addStudentSiblingAccount(@FieldMap HashMap<String, String> params);

    /**
     * Same form encoding and raw String reply as addStudentSiblingAccount, on its own path.
     */
    @FormUrlEncoded
    @POST("RemoveStudentSiblingAccount")
    Call<String> RemoveStudentSiblingAccount(@FieldMap HashMap<String, String> params);

    // live webinars
    // online classes: the school's meeting SDK key and secret, the child's classes (of a day, MM/dd/yyyy, or all) and attendance
    @GET("GetZoomCredentials")
    Call<ZoomCredentialsModel> GetZoomCredentials(@Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Date is sent exactly as the caller formats it and is percent-encoded where needed. A null
     * Date drops the parameter, leaving the same query set GetStudentZoomOnlineClasses sends.
     */
    @GET("GetStudentZoomOnlineClassesByDate")
    Call<ArrayList<OnlineZoomClassesModel>> GetStudentZoomOnlineClassesByDate(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("Date") String date, @Query("apikey") String apiKey);

    /**
     * The by-date query set without Date, on a separate path, mapped to the same
     * OnlineZoomClassesModel.
     */
    @GET("GetStudentZoomOnlineClasses")
    Call<ArrayList<OnlineZoomClassesModel>> GetStudentZoomOnlineClasses(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * The join details are whatever the caller puts in the map, sent as form fields, and the reply
     * is raw text.
     */
    @FormUrlEncoded
    @POST("SaveOnlineClassJoinedUsers")
    Call<String> SaveOnlineClassJoinedUsers(@FieldMap HashMap<String, String> params);

    /**
     * The key is the only query parameter.
     */
    @GET("GetWebinarProgramTypes")
    Call<ArrayList<WebinarProgramTypesModel>> GetWebinarProgramTypes(@Query("apikey") String apiKey);

    /**
     * Two int ids and the key; the array maps to McbLiveWebinorsModel.
     */
    @GET("GetMcbLiveWebinors")
    Call<ArrayList<McbLiveWebinorsModel>> GetMcbLiveWebinors(@Query("WebinarProgramTypeID") int webinarProgramTypeId, @Query("SubscriberID") int subscriberId, @Query("apikey") String apiKey);

    /**
     * A form POST whose JSON reply is parsed into McbLiveSubscriberDetailsModel rather than
     * returned as text.
     */
    @FormUrlEncoded
    @POST("SaveLiveClassSubscribersDetails")
    Call<McbLiveSubscriberDetailsModel> SaveLiveClassSubscribersDetails(@FieldMap HashMap<String, String> params);

    /**
     * One int id; the array maps to WebinarProgramDataModel items.
     */
    @GET("GetWebinarProgramData")
    Call<ArrayList<WebinarProgramDataModel>> GetWebinarProgramData(@Query("ProgramID") int programId, @Query("apikey") String apiKey);

    /**
     * The reply is parsed into SavingResponseModel, the same model SendFeeReceipt and the
     * school-store payment result use.
     */
    @FormUrlEncoded
    @POST("SaveWebinarProgramRegistration")
    Call<SavingResponseModel> SaveWebinarProgramRegistration(@FieldMap HashMap<String, String> params);

    // learning
    @GET("GetClassSubjects")
    Call<ArrayList<LearningSubjectsModelClass>> GetClassSubjects(@Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Returns a single LearningResourcesModel object, not a list.
     */
    @GET("GetLearningResources")
    Call<LearningResourcesModel> GetLearningResources(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("apikey") String apiKey);

    /**
     * The subject goes by its GUID string, not an int id, and a null GUID leaves SubjectGUID out
     * of the URL.
     */
    @GET("GetSubjectChapters")
    Call<ArrayList<LearningChapterModelClass>> GetSubjectChapters(@Query("SubjectGUID") String subjectGUID, @Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * This method and the next share the GetChapterTopics path. This one sends no
     * StudentEnrollmentID and maps the array into LearningChapterTopicModelClass.
     */
    @GET("GetChapterTopics")
    Call<ArrayList<LearningChapterTopicModelClass>> GetChapterTopics(@Query("SubjectSyllabusID") int chapterId, @Query("apikey") String apiKey);

    /**
     * Adds StudentEnrollmentID on the same path and maps the reply into LearningTopicModel
     * instead. Java picks between the two overloads by argument count.
     */
    @GET("GetChapterTopics")
    Call<ArrayList<LearningTopicModel>> GetChapterTopics(@Query("SubjectSyllabusID") int chapterId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Both ids are required ints, and the array maps to LearningTopicDetailsModel.
     */
    @GET("GetTopicContent")
    Call<ArrayList<LearningTopicDetailsModel>> GetTopicContent(@Query("TopicID") int topicId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Takes the same six ids as GetLearningContentBySubject, which adds only SubjectID.
     */
    @GET("GetLearningContentSubjects")
    Call<ArrayList<LearningSubjectWiseContentModelClass>> GetLearningContentSubjects(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("Type") int type, @Query("apikey") String apiKey);

    /**
     * Same query set as GetLearningContentSubjects plus SubjectID, which the URL places after
     * Type.
     */
    @GET("GetLearningContentBySubject")
    Call<ArrayList<LearningContentModel>> GetLearningContentBySubject(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("Type") int type, @Query("SubjectID") int subjectId, @Query("apikey") String apiKey);

    /**
     * The view log goes as form fields, and only the raw reply text comes back.
     */
    @FormUrlEncoded
    @POST("SaveSubjectTopicsViewLog")
    Call<String> SaveSubjectTopicsViewLog(@FieldMap HashMap<String, String> params);

    /**
     * Two int ids select the notes, and the array maps to LearningNoteModel.
     */
    @GET("GetLearningNotes")
    Call<ArrayList<LearningNoteModel>> GetLearningNotes(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TopicID") int topicId, @Query("apikey") String apiKey);

    /**
     * The map alone decides what is saved; the reply is raw text.
     */
    @FormUrlEncoded
    @POST("SaveLearningNotes")
    Call<String> SaveLearningNotes(@FieldMap HashMap<String, String> params);

    /**
     * Same shape as SaveLearningNotes on its own path; a null map value fails the request before
     * anything is sent.
     */
    @FormUrlEncoded
    @POST("DeleteLearningNotes")
    Call<String> DeleteLearningNotes(@FieldMap HashMap<String, String> params);

    /**
     * Mixes int ids with the subject's GUID string. The chapter id is sent under the query name
     * SubjectSyllabusID.
     */
    @GET("GetTopicExerciseQuestionsForLearning")
    Call<ArrayList<LearningAssessmentQuestionModelClass>> GetTopicExerciseQuestionsForLearning(@Query("OrganisationID") int orgId, @Query("ClassID") int classId, @Query("SubjectSyllabusID") int chapterId, @Query("TopicID") int topicId, @Query("SubjectGUID") String subjectGUID, @Query("apikey") String apiKey);

    /**
     * A HashMap holds one value per key, so a second put with the same field name replaces the
     * first, and each form field carries a single value.
     */
    @FormUrlEncoded
    @POST("SaveTopicExerciseAnswers")
    Call<String> SaveTopicExerciseAnswers(@FieldMap HashMap<String, String> params);

    /**
     * Same ids as GetTopicExerciseQuestionsForLearning plus StudentEnrollmentID; the array maps to
     * LearningAssessmentQuestionWiseResultModelClass.
     */
    @GET("GetTopicExerciseAnswers")
    Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> GetTopicExerciseAnswers(@Query("OrganisationID") int orgId, @Query("ClassID") int classId, @Query("SubjectSyllabusID") int chapterId, @Query("TopicID") int topicId, @Query("SubjectGUID") String subjectGUID, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Neither this call nor the four DesignMate calls below send an apikey. The reply is unwrapped
     * from the generic ApiResponse, typed here by DesignMateTopicsModel.
     */
    @GET("getDesignMateDemo")
    Call<ApiResponse<DesignMateTopicsModel>> getDesignMateDemo(@Query("MasterClassID") int masterClassId);

    /**
     * The path string is sent verbatim, so its spelling as written is exactly what reaches the
     * server.
     */
    @GET("getDesginmateCoursePackSubjects")
    Call<ApiResponse<DesignMateSubjectsModel>> getDesginmateCoursePackSubjects(@Query("CoursePackID") int coursePackId);

    /**
     * Gson fills ApiResponse<DesignMateTopicsModel> using the type argument that Retrofit reads
     * from the method's generic return type.
     */
    @GET("getDesginmateSubjectTopics")
    Call<ApiResponse<DesignMateTopicsModel>> getDesginmateSubjectTopics(@Query("MasterClassID") int masterClassId, @Query("SubjectID") int subjectId, @Query("DesignmateLicenseID") int designmateLicenseId);

    /**
     * DBName is a String passed alongside the int ids, and a null name leaves it out.
     */
    @GET("getDesginmateSubscribedCoursePacks")
    Call<ApiResponse<DesignMateCoursePacksModel>> getDesginmateSubscribedCoursePacks(@Query("MasterClassID") int masterClassId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("DBName") String dbName);

    /**
     * Same parameters and model as the subscribed variant; only the path differs.
     */
    @GET("getDesginmateNotSubscribedCoursePacks")
    Call<ApiResponse<DesignMateCoursePacksModel>> getDesginmateNotSubscribedCoursePacks(@Query("MasterClassID") int masterClassId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("DBName") String dbName);

    /**
     * Every value, including Amount and EmailID as Strings, is placed in the URL's query string,
     * and no apikey parameter is sent.
     */
    @GET("saveOnlinePaymentDetailsLearning")
    Call<LearningPaymentDetailsResponse> saveOnlinePaymentDetailsLearning(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("MasterClassID") int masterClassId, @Query("BranchID") int branchId, @Query("OrganisationID") int orgId, @Query("CoursePackID") int coursePackId, @Query("DBName") String dbName, @Query("Amount") String amount, @Query("EmailID") String emailId);

    /**
     * File-view log as form fields, with a raw text reply.
     */
    @FormUrlEncoded
    @POST("SaveFileViewLog")
    Call<String> SaveFileViewLog(@FieldMap HashMap<String, String> params);

    // school store
    @GET("GetSchoolStoreAddresses")
    Call<ArrayList<AddressModel>> GetSchoolStoreAddresses(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Saving replies with an address list, parsed as a JSON array of AddressModel.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreAddresses")
    Call<ArrayList<AddressModel>> SaveSchoolStoreAddresses(@FieldMap HashMap<String, String> params);

    /**
     * The method takes nothing but the map, so whatever identifies the address must be in it.
     */
    @FormUrlEncoded
    @POST("DeleteSchoolStoreAddressById")
    Call<String> DeleteSchoolStoreAddressById(@FieldMap HashMap<String, String> params);

    /**
     * The years are parsed into AcademicYearsModelClass, a different model from the
     * StudentAcademicYearsModel and AcademicYearsModel used by other year calls here.
     */
    @GET("GetSchoolStoreOrderAcademicYears")
    Call<ArrayList<AcademicYearsModelClass>> GetSchoolStoreOrderAcademicYears(@Query("OrganisationID") int orgId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * OrderType is an int forwarded as is, so 0 is sent as OrderType=0.
     */
    @GET("GetSchoolStoreOrders")
    Call<ArrayList<MySchoolStoreOrdersModelClass>> GetSchoolStoreOrders(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrderType") int orderType, @Query("apikey") String apiKey);

    /**
     * Takes the sale id only. This array maps to SchoolStoreItemsVendorCatsModel, while
     * GetSchoolStoreOrderItems maps the same id's reply to SchoolStoreItemsVendorsModel.
     */
    @GET("GetSchoolStoreOrderItemsByCat")
    Call<ArrayList<SchoolStoreItemsVendorCatsModel>> GetSchoolStoreOrderItemsByCat(@Query("SchoolStoreSaleID") int schoolStoreSaleId, @Query("apikey") String apiKey);

    /**
     * Same SchoolStoreSaleID parameter as the by-category call, on a different path.
     */
    @GET("GetSchoolStoreOrderItems")
    Call<ArrayList<SchoolStoreItemsVendorsModel>> GetSchoolStoreOrderItems(@Query("SchoolStoreSaleID") int schoolStoreSaleId, @Query("apikey") String apiKey);

    /**
     * Tracking and cancelling both post a form map and return raw text.
     */
    @FormUrlEncoded
    @POST("TrackSchoolStoreOrder")
    Call<String> TrackSchoolStoreOrder(@FieldMap HashMap<String, String> params);

    /**
     * Same form-and-text shape as TrackSchoolStoreOrder.
     */
    @FormUrlEncoded
    @POST("CancelSchoolStoreOrder")
    Call<String> CancelSchoolStoreOrder(@FieldMap HashMap<String, String> params);

    /**
     * Placing an order replies with a list of MySchoolStoreOrdersModelClass, the model
     * GetSchoolStoreOrders also returns.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreOrder")
    Call<ArrayList<MySchoolStoreOrdersModelClass>> SaveSchoolStoreOrder(@FieldMap HashMap<String, String> params);

    /**
     * SubCategoryID picks the category, and the array maps to SchoolStoreIndividualItemsCatsModel.
     */
    @GET("GetSchoolStoreItemsByCategory")
    Call<ArrayList<SchoolStoreIndividualItemsCatsModel>> GetSchoolStoreItemsByCategory(@Query("OrganisationID") int orgId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("SubCategoryID") int subCategoryId, @Query("apikey") String apiKey);

    /**
     * Five int ids, with the chosen item under SchoolStoreItemID; the reply is one
     * SchoolStoreSizeChartModel object.
     */
    @GET("GetSchoolStoreCategorySizeChart")
    Call<SchoolStoreSizeChartModel> GetSchoolStoreCategorySizeChart(@Query("OrganisationID") int orgId, @Query("AcademicYearID") int academicYearId, @Query("SchoolStoreID") int schoolStoreId, @Query("SchoolStoreItemCategoryID") int itemCategoryId, @Query("SchoolStoreItemID") int selectedItemId, @Query("apikey") String apiKey);

    /**
     * Cart items reach the server only as the string form fields the caller puts in the map; the
     * reply is text.
     */
    @FormUrlEncoded
    @POST("SaveSchoolStoreCartItems")
    Call<String> SaveSchoolStoreCartItems(@FieldMap HashMap<String, String> params);

    /**
     * Gson parses a single settings object for the enrollment and year.
     */
    @GET("GetSchoolStoreSettings")
    Call<SchoolStoreSettingsModel> GetSchoolStoreSettings(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Sends only the enrollment id and the key.
     */
    @GET("GetSchoolStoreAcademicYearWiseKits")
    Call<ArrayList<AcademicYearWiseKitsModel>> GetSchoolStoreAcademicYearWiseKits(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * The array maps to SchoolStoreItemsCatsModel, the element model that both ByKit list calls
     * below also use.
     */
    @GET("GetSchoolStoreItemCategories")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemCategories(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Sends both the student's GUID string and the enrollment int; a null GUID drops StudentGUID
     * from the URL.
     */
    @GET("GetSchoolStoreCartItems")
    Call<ArrayList<SchoolStoreCartItemsModel>> GetSchoolStoreCartItems(@Query("StudentGUID") String studentGUID, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * KitID narrows the request, and the reply uses the same SchoolStoreLanguagesModel as
     * GetSchoolStoreLanguages.
     */
    @GET("GetSchoolStoreLanguageSubjectsByKit")
    Call<ArrayList<SchoolStoreLanguagesModel>> GetSchoolStoreLanguageSubjectsByKit(@Query("KitID") int kitId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Selects by organisation, enrollment, class and year instead of by kit.
     */
    @GET("GetSchoolStoreLanguages")
    Call<ArrayList<SchoolStoreLanguagesModel>> GetSchoolStoreLanguages(@Query("OrganisationID") int orgId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Language choices go in the form map, and the reply is raw text.
     */
    @FormUrlEncoded
    @POST("UpdateSchoolStoreStudentLanguages")
    Call<String> UpdateSchoolStoreStudentLanguages(@FieldMap HashMap<String, String> params);

    /**
     * Eight ints plus the key. The store's own year id goes under SchoolStoreAcademicYearID,
     * separate from AcademicYearID.
     */
    @GET("GetSchoolStoreItemCategoriesByKit")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemCategoriesByKit(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("SchoolStoreAcademicYearID") int storeAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupID") int itemGroupId, @Query("apikey") String apiKey);

    /**
     * Same eight-id query as GetSchoolStoreItemCategoriesByKit on a different path, with the same
     * element model.
     */
    @GET("GetSchoolStoreItemsByKit")
    Call<ArrayList<SchoolStoreItemsCatsModel>> GetSchoolStoreItemsByKit(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("SchoolStoreAcademicYearID") int storeAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupID") int itemGroupId, @Query("apikey") String apiKey);

    /**
     * The ByKit query set plus KitCategoryID; the replies map to SchoolStoreKitCatVendorsModel.
     */
    @GET("GetSchoolStoreItemsByKitCategory")
    Call<ArrayList<SchoolStoreKitCatVendorsModel>> GetSchoolStoreItemsByKitCategory(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("SchoolStoreAcademicYearID") int storeAcademicYearId, @Query("AssignedLevel") int assignedLevel, @Query("SchoolStoreItemGroupID") int itemGroupId, @Query("KitCategoryID") int kitCategoryId, @Query("apikey") String apiKey);

    /**
     * Takes the enrollment id only, and the array maps to NotificationsModel.
     */
    @GET("GetSchoolStoreNotifications")
    Call<ArrayList<NotificationsModel>> GetSchoolStoreNotifications(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Returns one measurements object, not a list.
     */
    @GET("GetSchoolStoreStudentBaseLine")
    Call<SchoolStoreStudentMeasurementsModel> GetSchoolStoreStudentBaseLine(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    // fees and payments
    @GET("GetAcademicYearClasses")
    Call<ArrayList<AcademicYearsClassesModel>> GetAcademicYearClasses(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * The request names no student, only organisation, year and branch.
     */
    @GET("GetFeePayOfferDetails")
    Call<ArrayList<FeeOffersModel>> GetFeePayOfferDetails(@Query("OrganisationID") int orgId, @Query("AcademicYearID") int academicYearId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * The next call sends these same three ids plus FeeAccountID.
     */
    @GET("GetStudentFeeDueDetails")
    Call<ArrayList<FeeAccountsModelClass>> GetStudentFeeDueDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("apikey") String apiKey);

    /**
     * Same query as GetStudentFeeDueDetails plus FeeAccountID; the replies map to
     * FeeDueInstallmentModel.
     */
    @GET("GetStudentFeeDueDetailsFeeAccountWise")
    Call<ArrayList<FeeDueInstallmentModel>> GetStudentFeeDueDetailsFeeAccountWise(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("FeeAccountID") int feeAccountId, @Query("apikey") String apiKey);

    /**
     * ConcessionSettingID takes the place that FeeAccountID has in the previous call; the other
     * ids match.
     */
    @GET("GetStudentFeeTypeOfferDetails")
    Call<ArrayList<OfferFeeDueDetailsModelClass>> GetStudentFeeTypeOfferDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("ConcessionSettingID") int concessionSettingId, @Query("apikey") String apiKey);

    /**
     * Sends only BranchID and the key.
     */
    @GET("getTermsAndConditions")
    Call<ArrayList<MakePaymentBranchSettingsModel>> getTermsAndConditions(@Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * Sends BranchSectionID in addition to ClassID.
     */
    @GET("GetFeeTypeWiseFeeDetails")
    Call<ArrayList<FeeTypeWiseFeeDetailsModel>> GetFeeTypeWiseFeeDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("ClassID") int classId, @Query("BranchSectionID") int branchSectionId, @Query("apikey") String apiKey);

    /**
     * Takes OrganisationID where GetFeeTypeWiseFeeDetails takes ClassID; the next call uses the
     * identical query set.
     */
    @GET("GetInstallmentWiseFeeDetails")
    Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> GetInstallmentWiseFeeDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("BranchSectionID") int branchSectionId, @Query("apikey") String apiKey);

    /**
     * Same query set as GetInstallmentWiseFeeDetails, with a different path and model.
     */
    @GET("GetDueMonthWiseFeeDetails")
    Call<ArrayList<DueDateWiseFeeDetailsModelClass>> GetDueMonthWiseFeeDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("BranchSectionID") int branchSectionId, @Query("apikey") String apiKey);

    /**
     * Status rows and full transactions take the same enrollment, year and key.
     */
    @GET("GetViewTransactionsStatus")
    Call<ArrayList<FeeTransactionStatusModelClass>> GetViewTransactionsStatus(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Same query as GetViewTransactionsStatus; the rows map to FeeTransactionDetailsModelClass.
     */
    @GET("GetViewTransactions")
    Call<ArrayList<FeeTransactionDetailsModelClass>> GetViewTransactions(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * ReceiptNo is a String, so a value such as "00123" keeps its leading zeros; a null drops it
     * from the URL.
     */
    @GET("SendFeeReceipt")
    Call<SavingResponseModel> SendFeeReceipt(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ReceiptNo") String receiptNo, @Query("apikey") String apiKey);

    /**
     * FeeAccountID is sent alongside organisation and branch.
     */
    @GET("GetPaymentGateWays")
    Call<ArrayList<GatewayModelClass>> GetPaymentGateWays(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("FeeAccountID") int feeAccountId, @Query("apikey") String apiKey);

    /**
     * The reply to this form post is parsed into PayOnlineValidateTimeModel, not returned as text.
     */
    @FormUrlEncoded
    @POST("getPayOnlineWithStatusChecking")
    Call<PayOnlineValidateTimeModel> getPayOnlineWithStatusChecking(@FieldMap HashMap<String, String> params);

    /**
     * The reply to this form post comes back as raw text.
     */
    @FormUrlEncoded
    @POST("getPayOnlineResult")
    Call<String> getPayOnlineResult(@FieldMap HashMap<String, String> params);

    /**
     * The school-store counterpart parses its reply into SavingResponseModel instead of text.
     */
    @FormUrlEncoded
    @POST("getPayOnlineWithStatusCheckingSchoolStoreResult")
    Call<SavingResponseModel> getPayOnlineWithStatusCheckingSchoolStoreResult(@FieldMap HashMap<String, String> params);

    /**
     * One ImpressAccountModel object per enrollment and branch.
     */
    @GET("GetImpressAccountDetailsResult")
    Call<ImpressAccountModel> GetImpressAccountDetailsResult(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    // messages, announcements, conversations, parent concerns
    @GET("GetAcademicYears")
    Call<ArrayList<StudentAcademicYearsModel>> GetAcademicYears(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * MinID and MaxID are longs, so ids beyond the int range, such as 3000000000, are still sent
     * exactly in decimal.
     */
    @GET("GetStudentAnnouncements")
    Call<ArrayList<AnnouncementModelClass>> GetStudentAnnouncements(@Query("UserID") int userId, @Query("MinID") long minId, @Query("MaxID") long maxId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Two ids select one AnnouncementDetailModel object.
     */
    @GET("GetAnnouncementsDetails")
    Call<AnnouncementDetailModel> GetAnnouncementsDetails(@Query("AnnouncementID") int announcementId, @Query("UserID") int userId, @Query("apikey") String apiKey);

    /**
     * Uses the same long MinID/MaxID pair as announcements, without AcademicYearID.
     */
    @GET("getParentMessages")
    Call<ArrayList<MessagesModelClass>> getParentMessages(@Query("UserID") int userId, @Query("MinID") long minId, @Query("MaxID") long maxId, @Query("apikey") String apiKey);

    /**
     * UserID and the enrollment id together; the array maps to SMSMessagesModel.
     */
    @GET("GetSMSMessages")
    Call<ArrayList<SMSMessagesModel>> GetSMSMessages(@Query("UserID") int userId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Section, year and user; the array maps to StaffModelClass.
     */
    @GET("GetClassTeacherAndSubjectTeachers")
    Call<ArrayList<StaffModelClass>> GetClassTeacherAndSubjectTeachers(@Query("BranchSectionID") int branchSectionId, @Query("AcademicYearID") int academicYearId, @Query("UserID") int userId, @Query("apikey") String apiKey);

    /**
     * Six ints, including StaffUserID, then the key; the replies map to InboxMessagesModelClass.
     */
    @GET("GetInBoxMessages")
    Call<ArrayList<InboxMessagesModelClass>> GetInBoxMessages(@Query("UserID") int userId, @Query("StaffUserID") int staffUserId, @Query("BranchID") int branchId, @Query("OrganisationID") int orgId, @Query("ClassID") int classId, @Query("BranchSectionID") int branchSectionId, @Query("apikey") String apiKey);

    /**
     * Compose and reply both post form maps and return raw text.
     */
    @FormUrlEncoded
    @POST("ComposeMessage")
    Call<String> ComposeMessage(@FieldMap HashMap<String, String> params);

    /**
     * Same shape as ComposeMessage, on the ReplyMessage path.
     */
    @FormUrlEncoded
    @POST("ReplyMessage")
    Call<String> ReplyMessage(@FieldMap HashMap<String, String> params);

    /**
     * Groups by enrollment, year and organisation.
     */
    @GET("getSchoolConversationGroups")
    Call<ArrayList<GroupsConversationModel>> getSchoolConversationGroups(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Topics of one group, by SchoolChatGroupID; the staff variant below takes the identical
     * query.
     */
    @GET("getSchoolConversationTopics")
    Call<ArrayList<ViewGroupConversationModel>> getSchoolConversationTopics(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("SchoolChatGroupID") int groupId, @Query("apikey") String apiKey);

    /**
     * Same parameters and element model as getSchoolConversationTopics, on a different path.
     */
    @GET("getSchoolConversationStaffTopics")
    Call<ArrayList<ViewGroupConversationModel>> getSchoolConversationStaffTopics(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("SchoolChatGroupID") int groupId, @Query("apikey") String apiKey);

    /**
     * SchoolConversationTopicID takes the place of the group id; the staff variant takes the same
     * query.
     */
    @GET("getSchoolConversationTopicsView")
    Call<ArrayList<DetailedConversionModel>> getSchoolConversationTopicsView(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("SchoolConversationTopicID") int topicId, @Query("apikey") String apiKey);

    /**
     * Same query as getSchoolConversationTopicsView, on the staff path.
     */
    @GET("getSchoolConversationStaffTopicsView")
    Call<ArrayList<DetailedConversionModel>> getSchoolConversationStaffTopicsView(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("SchoolConversationTopicID") int topicId, @Query("apikey") String apiKey);

    /**
     * The file part is added as the caller built it, and each RequestBody becomes a part named by
     * its annotation. Retrofit skips a null file part, so a topic can go without an attachment.
     */
    @Multipart
    @POST("saveSchoolConversationTopic")
    Call<String> saveSchoolConversationTopic(@Part MultipartBody.Part file, @Part("UserID") RequestBody userId, @Part("OrganisationID") RequestBody orgId, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("AcademicYearID") RequestBody academicYearId, @Part("SchoolChatGroupID") RequestBody groupId, @Part("SchoolConversationTopicName") RequestBody topicName, @Part("TopicDescription") RequestBody topicDescription, @Part("apikey") RequestBody apiKey);

    /**
     * Same multipart rules; a null RequestBody for any field drops that part entirely.
     */
    @Multipart
    @POST("saveSchoolConversationComment")
    Call<String> saveSchoolConversationComment(@Part MultipartBody.Part file, @Part("UserID") RequestBody userId, @Part("OrganisationID") RequestBody orgId, @Part("SchoolConversationTopicID") RequestBody topicId, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("Comments") RequestBody comment, @Part("apikey") RequestBody apiKey);

    /**
     * Adds a YearMasterID part, and sends the message argument under the part name Comments.
     */
    @Multipart
    @POST("saveSchoolConversationCommentToStaff")
    Call<String> saveSchoolConversationCommentToStaff(@Part MultipartBody.Part file, @Part("UserID") RequestBody userId, @Part("YearMasterID") RequestBody yearMasterId, @Part("OrganisationID") RequestBody orgId, @Part("SchoolConversationTopicID") RequestBody topicId, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("Comments") RequestBody message, @Part("apikey") RequestBody apiKey);

    /**
     * Notification settings as form fields, with a raw reply.
     */
    @FormUrlEncoded
    @POST("SaveSchoolConversationNotificationSettings")
    Call<String> SaveSchoolConversationNotificationSettings(@FieldMap HashMap<String, String> params);

    /**
     * Topic likes and comment likes both go as form maps with text replies.
     */
    @FormUrlEncoded
    @POST("saveSchoolConversationLikes")
    Call<String> saveSchoolConversationLikes(@FieldMap HashMap<String, String> params);

    /**
     * Same shape as saveSchoolConversationLikes, on its own path.
     */
    @FormUrlEncoded
    @POST("saveSchoolConversationCommentLikes")
    Call<String> saveSchoolConversationCommentLikes(@FieldMap HashMap<String, String> params);

    /**
     * Likes of a topic, keyed by year and topic, mapped to the same model as comment likes.
     */
    @GET("getSchoolConversationLikes")
    Call<ArrayList<ConversationLikesStudentModel>> getSchoolConversationLikes(@Query("AcademicYearID") int academicYearId, @Query("SchoolConversationTopicID") int topicId, @Query("apikey") String apiKey);

    /**
     * SchoolConversationCommentID selects the comment; the replies map to
     * ConversationLikesStudentModel, as topic likes do.
     */
    @GET("getSchoolConversationCommentLikes")
    Call<ArrayList<ConversationLikesStudentModel>> getSchoolConversationCommentLikes(@Query("AcademicYearID") int academicYearId, @Query("SchoolConversationCommentID") int commentId, @Query("apikey") String apiKey);

    /**
     * StatusID is an int, so 0 is sent as StatusID=0 rather than omitted.
     */
    @GET("GetServiceTicketsRaisings")
    Call<ArrayList<ParentConcernsModelClass>> GetServiceTicketsRaisings(@Query("UserID") int userId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("StatusID") int statusId, @Query("apikey") String apiKey);

    /**
     * Organisation-wide; no student id is sent.
     */
    @GET("GetConcernTypeCategories")
    Call<ArrayList<ParentConcernTypeCategoriesModelClass>> GetConcernTypeCategories(@Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Only the key is sent.
     */
    @GET("GetServiceRequestReasons")
    Call<ArrayList<NotSatisfactoryReasonsModelClass>> GetServiceRequestReasons(@Query("apikey") String apiKey);

    /**
     * Only the key is sent; the statuses map to ParentConcernStatusModelClass.
     */
    @GET("GetServiceTicketStatuses")
    Call<ArrayList<ParentConcernStatusModelClass>> GetServiceTicketStatuses(@Query("apikey") String apiKey);

    /**
     * ServiceRequestID and Message go as named parts, and a null file part is left out.
     */
    @Multipart
    @POST("SaveServiceTicketRaising")
    Call<String> SaveServiceTicketRaising(@Part MultipartBody.Part file, @Part("UserID") RequestBody userId, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("OrganisationID") RequestBody orgId, @Part("ServiceRequestID") RequestBody serviceRequestId, @Part("Message") RequestBody message, @Part("apikey") RequestBody apiKey);

    /**
     * Updates go as form fields, with a text reply.
     */
    @FormUrlEncoded
    @POST("UpdateServiceTicket")
    Call<String> UpdateServiceTicket(@FieldMap HashMap<String, String> params);

    // attendance, timetable, events, diary, assignments, gallery
    @GET("AcademicMonths")
    Call<ArrayList<AcademicMonthsModelClass>> AcademicMonths(@Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * Attendance comes back as raw text rather than a model. Month and Year are separate ints, so
     * June is sent as Month=6.
     */
    @GET("GetStudentAttendanceByMonth")
    Call<String> GetStudentAttendanceByMonth(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("Month") int month, @Query("Year") int year, @Query("apikey") String apiKey);

    /**
     * One TimeTableResponseModel object per section and year.
     */
    @GET("GetClassTimeTable")
    Call<TimeTableResponseModel> GetClassTimeTable(@Query("BranchSectionID") int branchSectionId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Event types per organisation.
     */
    @GET("getEventTypes")
    Call<ArrayList<EventTypesModelClass>> getEventTypes(@Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Long MinID/MaxID with EventTypeID and IsAcademicRelated, an int forwarded as given.
     */
    @GET("GetMonthlyEventsDetails")
    Call<ArrayList<EventModelClass>> GetMonthlyEventsDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("MinID") long minId, @Query("MaxID") long maxId, @Query("EventTypeID") int eventTypeId, @Query("IsAcademicRelated") int isAcademicRelated, @Query("apikey") String apiKey);

    /**
     * Month and Year as ints, with enrollment and year ids.
     */
    @GET("GetEventsByMonth")
    Call<ArrayList<EventModelClass>> GetEventsByMonth(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("Month") int month, @Query("Year") int year, @Query("apikey") String apiKey);

    /**
     * Holidays by branch and year, mapped to the same EventModelClass as the event calls.
     */
    @GET("GetHolidays")
    Call<ArrayList<EventModelClass>> GetHolidays(@Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Sends the enrollment id and the key only.
     */
    @GET("GetAcademicYearsWithGrades")
    Call<ArrayList<AcademicYearWithGradeModel>> GetAcademicYearsWithGrades(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Date is a String forwarded as given, and a null omits it.
     */
    @GET("GetDairyByDate")
    Call<ArrayList<DiaryDataModelClass>> GetDairyByDate(@Query("UserID") int userId, @Query("AcademicYearID") int academicYearId, @Query("Date") String date, @Query("apikey") String apiKey);

    /**
     * Long MinID/MaxID plus AcademicYearID.
     */
    @GET("GetAssignmentDetailsBasedOnAcademicYearId")
    Call<ArrayList<AssignmentModelClass>> GetAssignmentDetailsBasedOnAcademicYearId(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("MinID") long minId, @Query("MaxID") long maxId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * StudentEnrollmentID is a String here, unlike most calls, so a null omits it while the three
     * int ids are always sent.
     */
    @GET("GetOnlineAssignmentsData")
    Call<ArrayList<OnlineAssignmentModel>> GetOnlineAssignmentsData(@Query("StudentEnrollmentID") String studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("BranchID") int branchId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Assignment and question ids select one answer object.
     */
    @GET("GetOnlineAssignmentAnswer")
    Call<OnlineAssignmentAnswerModel> GetOnlineAssignmentAnswer(@Query("AssignmentID") int assignmentId, @Query("QuestionBankQuestionID") int questionBankQuestionId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Each file part in the list is added in list order. An empty list adds none, and a null list
     * is skipped, leaving only the named text parts.
     */
    @Multipart
    @POST("SubmitOnlineAssignment")
    Call<String> SubmitOnlineAssignment(@Part List<MultipartBody.Part> files, @Part("AssignmentID") RequestBody assignmentId, @Part("QuestionBankQuestionID") RequestBody questionBankQuestionId, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("AcademicYearID") RequestBody academicYearId, @Part("UserID") RequestBody userId, @Part("AnswerText") RequestBody answerText, @Part("apikey") RequestBody apiKey);

    /**
     * Six ids plus the key; the array maps to GalleryModelClass.
     */
    @GET("GetStudentActivities")
    Call<ArrayList<GalleryModelClass>> GetStudentActivities(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("ClassID") int classId, @Query("BranchSectionID") int branchSectionId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    // library, discipline, anecdotes, health, handbook, lunch, transport, certificates, forms, enquiry
    @GET("getLibraryResult")
    Call<ArrayList<LibraryModelClass>> getLibraryResult(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * Organisation, year and enrollment, in that order in the URL.
     */
    @GET("getDesciplan")
    Call<ArrayList<DisciplineModel>> getDesciplan(@Query("OrganisationID") int orgId, @Query("AcademicYearID") int academicYearId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * DateofIncidence and TransactionID are Strings forwarded as given; a null drops either
     * parameter.
     */
    @GET("getDesciplanDetails")
    Call<DisciplineDetailsModel> getDesciplanDetails(@Query("CocMainID") int cocMainId, @Query("AcademicYearID") int academicYearId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("DateofIncidence") String dateofIncidence, @Query("TransactionID") String transactionId, @Query("apikey") String apiKey);

    /**
     * Enrollment, section and year.
     */
    @GET("GetStudentAnecdotes")
    Call<ArrayList<AnecdotalDetailModelClass>> GetStudentAnecdotes(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("BranchSectionID") int branchSectionId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Sends only the enrollment id and the key.
     */
    @GET("GetStudentHealthImmunizations")
    Call<ArrayList<HealthImmunizationModel>> GetStudentHealthImmunizations(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Enrollment only, like the immunization call.
     */
    @GET("GetStudentPastMedicalHistory")
    Call<ArrayList<PastMedicalHistoryModel>> GetStudentPastMedicalHistory(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Adds AcademicYearID; the rows map to HealthBMIModel.
     */
    @GET("GetStudentHealthDetails")
    Call<ArrayList<HealthBMIModel>> GetStudentHealthDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Sends the enrollment id and a year id.
     */
    @GET("GetAcademicYearsForHandBook")
    Call<ArrayList<HandBookAcademicYearsModelClass>> GetAcademicYearsForHandBook(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Same query as GetAcademicYearsForHandBook, returning HandBookModel rows.
     */
    @GET("GetHandBookDetails")
    Call<ArrayList<HandBookModel>> GetHandBookDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Month and Year as ints, with branch and enrollment.
     */
    @GET("GetLunchMenu")
    Call<ArrayList<LunchMenuModel>> GetLunchMenu(@Query("BranchID") int branchId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("Month") int month, @Query("Year") int year, @Query("apikey") String apiKey);

    /**
     * Enrollment and ClassID.
     */
    @GET("GetStudentTransportInfo")
    Call<ArrayList<TransportModelClass>> GetStudentTransportInfo(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("ClassID") int classId, @Query("apikey") String apiKey);

    /**
     * The query name is sent exactly as written, DeviceId, unlike DeviceID in
     * GetStudentInActiveMenusNew; a null String omits it, and the reply is one BusPositionModel.
     */
    @GET("GetBusPosition")
    Call<BusPositionModel> GetBusPosition(@Query("DeviceId") String deviceId, @Query("apikey") String apiKey);

    /**
     * Enrollment only.
     */
    @GET("GetTransportNotifications")
    Call<ArrayList<TransportNotificationsModelClass>> GetTransportNotifications(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * Certificates by enrollment.
     */
    @GET("getStudentCertificates")
    Call<ArrayList<StudentCertificatesModel>> getStudentCertificates(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);

    /**
     * One file part plus the named text parts, including DisplayName and Description.
     */
    @Multipart
    @POST("SaveStudentCertificate")
    Call<String> SaveStudentCertificate(@Part MultipartBody.Part file, @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("UserID") RequestBody userId, @Part("DisplayName") RequestBody displayName, @Part("Description") RequestBody description, @Part("apikey") RequestBody apiKey);

    /**
     * Enrollment and organisation.
     */
    @GET("GetStudentDynamicForms")
    Call<ArrayList<DynamicFormsModelClass>> GetStudentDynamicForms(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("OrganisationID") int orgId, @Query("apikey") String apiKey);

    /**
     * FormId, with that casing, is sent with the enrollment, branch and year ids.
     */
    @GET("GetStudentDynamicFormData")
    Call<ArrayList<ViewDynamicFormModelClass>> GetStudentDynamicFormData(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("FormId") int formId, @Query("apikey") String apiKey);

    /**
     * FormId alone; the reply is parsed into the same model as the form data.
     */
    @GET("GetDynamicFormColumns")
    Call<ArrayList<ViewDynamicFormModelClass>> GetDynamicFormColumns(@Query("FormId") int formId, @Query("apikey") String apiKey);

    /**
     * Filled-in fields go as a form map, with a raw reply.
     */
    @FormUrlEncoded
    @POST("SaveStudentDynamicForm")
    Call<String> SaveStudentDynamicForm(@FieldMap HashMap<String, String> params);

    /**
     * The path differs from GetAcademicYears only in letter case; this one takes organisation and
     * branch and parses one AcademicYearsModel object.
     */
    @GET("getAcademicYears")
    Call<AcademicYearsModel> getAcademicYears(@Query("OrganisationID") int orgId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * DOB is a String forwarded as the caller formats it, and the reply is one ClassesModel.
     */
    @GET("getGradesByDob")
    Call<ClassesModel> getGradesByDob(@Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("DOB") String dob, @Query("apikey") String apiKey);

    /**
     * Enquiry fields as a form map, with a text reply.
     */
    @FormUrlEncoded
    @POST("saveEnquiry")
    Call<String> saveEnquiry(@FieldMap HashMap<String, String> params);

    /**
     * StudentMarksModel's lists have no initial value, so a list missing from the JSON leaves its
     * getter returning null.
     */
    @GET("GetStudentMarks")
    Call<StudentMarksModel> GetStudentMarks(@Query("ExaminationID") int examinationId, @Query("BranchSectionID") int branchSectionId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("apikey") String apiKey);

    // gate passes
    @GET("getTodayStudentGatePass")
    Call<TodayStudentGatePassesModel> getTodayStudentGatePass(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Pending and all gate passes take the same enrollment and year.
     */
    @GET("getStudentPendingGatePass")
    Call<ArrayList<StudentGatePassModel>> getStudentPendingGatePass(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Same query as getStudentPendingGatePass, on its own path.
     */
    @GET("getStudentGatePass")
    Call<ArrayList<StudentGatePassModel>> getStudentGatePass(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * The request goes as form fields, and the reply is raw text.
     */
    @FormUrlEncoded
    @POST("requestStudentGatePass")
    Call<String> requestStudentGatePass(@FieldMap HashMap<String, String> params);

    /**
     * Same form-map shape as requestStudentGatePass.
     */
    @FormUrlEncoded
    @POST("requestStudentPickupVisit")
    Call<String> requestStudentPickupVisit(@FieldMap HashMap<String, String> params);

    // exams and report cards
    @GET("GetAcademicMonthsExam")
    Call<ArrayList<AcademicMonthsModelClass>> GetAcademicMonthsExam(@Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("ClassID") int classId, @Query("apikey") String apiKey);

    /**
     * Month and TypeId are ints forwarded as given, alongside class, branch, year, organisation
     * and enrollment.
     */
    @GET("GetExams")
    Call<ArrayList<ExamMonthModelClass>> GetExams(@Query("ClassID") int classId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("Month") int month, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("apikey") String apiKey);

    /**
     * Same ids as GetExams without Month; the reply is one ObjectiveExamDetailsModel object.
     */
    @GET("GetObjectiveExamDetails")
    Call<ObjectiveExamDetailsModel> GetObjectiveExamDetails(@Query("ClassID") int classId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("apikey") String apiKey);

    /**
     * Sends Month, Year, TypeId and ExamType together; the subject-wise call below adds
     * SubjectName to this set.
     */
    @GET("GetStudentObjectiveExamMarksDetailsByExamType")
    Call<ArrayList<MonthWiseExamAnalysisModelClass>> GetStudentObjectiveExamMarksDetailsByExamType(@Query("ClassID") int classId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("Month") int month, @Query("Year") int year, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("ExamType") int examType, @Query("apikey") String apiKey);

    /**
     * SubjectModelClass.toString returns SubjectName, so an ArrayAdapter over this list shows the
     * names.
     */
    @GET("GetSubjectDetails")
    Call<ArrayList<SubjectModelClass>> GetSubjectDetails(@Query("ClassID") int classId, @Query("AcademicYearID") int academicYearId, @Query("TypeId") int typeId, @Query("ExamType") int examType, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("BranchID") int branchId, @Query("apikey") String apiKey);

    /**
     * The subject goes by name, not id, and Retrofit percent-encodes it, so a name with spaces
     * still forms a valid URL.
     */
    @GET("GetStudentObjectiveExamMarksDetailsBySubjectWise")
    Call<ObjectiveExamSubjectDetailsModel> GetStudentObjectiveExamMarksDetailsBySubjectWise(@Query("ClassID") int classId, @Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int orgId, @Query("Month") int month, @Query("Year") int year, @Query("StudentEnrollmentID") int studentEnrollmentId, @Query("TypeId") int typeId, @Query("ExamType") int examType, @Query("SubjectName") String subjectName, @Query("apikey") String apiKey);

    /**
     * Online summative exams by enrollment and year.
     */
    @GET("GetStudentOnlineSummativeExams")
    Call<ArrayList<SummativeExamModelClass>> GetStudentOnlineSummativeExams(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * StudentEnrollmentID is a String here while the exam id is an int; a null String omits it.
     */
    @GET("GetStudentOnlineSummativeExamAnswers")
    Call<ArrayList<SummativeExamAnswerFilesModel>> GetStudentOnlineSummativeExamAnswers(@Query("StudentEnrollmentID") String studentEnrollmentId, @Query("OnlineSummativeExaminationID") int examId, @Query("apikey") String apiKey);

    /**
     * Evaluation terms by enrollment and year.
     */
    @GET("GetEvaluationReportCardTerms")
    Call<ArrayList<TermEvaluationsModelClass>> GetEvaluationReportCardTerms(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Same query as the evaluation terms call, returning TermsModelClass rows.
     */
    @GET("GetReportCardTerms")
    Call<ArrayList<TermsModelClass>> GetReportCardTerms(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("AcademicYearID") int academicYearId, @Query("apikey") String apiKey);

    /**
     * Enrollment only.
     */
    @GET("GetOtherExamsDetails")
    Call<ArrayList<OtherExamsDetailsModel>> GetOtherExamsDetails(@Query("StudentEnrollmentID") int studentEnrollmentId, @Query("apikey") String apiKey);
}
