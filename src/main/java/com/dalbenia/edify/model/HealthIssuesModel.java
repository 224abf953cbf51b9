package com.dalbenia.edify.model;

/**
 * One health issue in the student's medical history (HealthHistoryModel's MedicalHistory); no caller reads its fields.
 */
public class HealthIssuesModel {
}
