package com.dalbenia.edify.model;

/**
 * One clinical evaluation in the student's health history (HealthHistoryModel's ClinicalEvaluations); no caller reads its fields.
 */
public class ClinicalEvaluationsModel {
}
