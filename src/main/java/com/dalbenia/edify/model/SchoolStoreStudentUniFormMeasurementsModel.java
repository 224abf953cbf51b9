package com.dalbenia.edify.model;

// A uniform measurement record of the student; no present code reads any of its values.
public class SchoolStoreStudentUniFormMeasurementsModel {
}
