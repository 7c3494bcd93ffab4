/*
 * Turns a parsed GEDCOM individual into the app's Person record. When the converter is built with
 * details on, it also fills a matching Extra with events, family events, attributes, citations and
 * notes. fillPerson is the entry point: it reduces relatives to xref strings, takes the first
 * birth and death event, and collects image file names. For the details it looks the individual up
 * again by xref in the gedcom field and uses parseLatitude/parseLongitude, joinNotes and
 * formatCitations to build display strings with simple HTML tags such as <br>, <strong> and <i>.
 */
package app.gedcom.loader;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.landalix.rootsmap.model.AdoptParents;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.PersonEvent;

import gedcom.model.AbstractCitation;
import gedcom.model.CitationData;
import gedcom.model.CitationWithSource;
import gedcom.model.CitationWithoutSource;
import gedcom.model.CustomFact;
import gedcom.model.Family;
import gedcom.model.FamilyChild;
import gedcom.model.FamilyEvent;
import gedcom.model.FamilySpouse;
import gedcom.model.FileReference;
import gedcom.model.Gedcom;
import gedcom.model.Individual;
import gedcom.model.IndividualAttribute;
import gedcom.model.IndividualEvent;
import gedcom.model.IndividualReference;
import gedcom.model.MultiStringWithCustomFacts;
import gedcom.model.Multimedia;
import gedcom.model.MultimediaReference;
import gedcom.model.NoteStructure;
import gedcom.model.PersonalName;
import gedcom.model.StringWithCustomFacts;
import gedcom.model.enumerations.IndividualEventType;

public class GedcomPersonConverter {

	/**
	 * Matched against the lower-cased format value, so "JPG" also counts; any format that contains
	 * "image" counts as well.
	 */
	public static final List<String> imageExtensions = Arrays.asList("jpeg", "bmp", "gif", "tiff", "pcx", "jpg", "png");
	public final Gedcom gedcom;

	public GedcomPersonConverter(Gedcom gedcom, boolean fillPersonDetails) {
		 this.gedcom = gedcom;
		this.withDetails = fillPersonDetails;
	}

	/**
	 * Returns false without touching the person when the individual has no xref; otherwise fills
	 * person, and extra when withDetails is set, and returns true. Some fields keep an earlier
	 * value when there is nothing to store: fatherId and motherId when no parent is found, and
	 * spouses when there is no spouse. children is always overwritten, with null when there are
	 * none.
	 */
	public boolean fillPerson(final Individual individual, final Person person, Extra extra) {

        if (individual.xref == null || individual.xref.isEmpty())
            return false;

        person.xref = individual.xref;

		// ime osebe
		person.name = formatName(individual.names);
		// formatName returns null when there are no names or none has a basic form, so every
		// person still gets a display name.
		if (person.name == null)
			person.name = "NN"; // No Name

        // starši: pedigree parents
        ArrayList<AdoptParents> pedigreeParentsList = null;
        // Each family where the individual is a child gives one entry with both parent xrefs and
        // the pedigree value; a family with neither parent is dropped.
        if (individual.familiesWhereChild != null) {
            pedigreeParentsList = new ArrayList<>();
            for (FamilyChild familyChild : individual.familiesWhereChild) {
                if (familyChild.family != null) {
                    // father or mother may be missing, values are null then
                    String fatherXrefId = familyChild.family.husband != null ? familyChild.family.husband.individual.xref : null;
                    String motherXrefId = familyChild.family.wife != null ? familyChild.family.wife.individual.xref : null;
                    String type = familyChild.pedigree != null ? familyChild.pedigree.value : null;
                    if (fatherXrefId != null || motherXrefId != null) {
                        pedigreeParentsList.add(new AdoptParents(fatherXrefId, motherXrefId, type));
                    }
                }
            }
            // An empty list becomes null so the step below only has to test for null.
            if (pedigreeParentsList.size() <= 0)
                pedigreeParentsList = null;
        }

        // Take its xref
        if (pedigreeParentsList != null) {
            // The first family supplies the main parents. The whole list, including that first
            // entry, is kept as adoptParents only when there are two or more families. For
            // example, a child in a birth family and an adoptive family gets fatherId and motherId
            // from the first family and a two-entry adoptParents.
            person.fatherId = pedigreeParentsList.get(0).fatherXref;
            person.motherId = pedigreeParentsList.get(0).motherXref;
            if (pedigreeParentsList.size() > 1)
                person.adoptParents = pedigreeParentsList;
        }


        // otroci
        Individual indRef = gedcom.individuals.get(individual.xref);
        ArrayList<String> childrenList = null;
        if (indRef != null && indRef.familiesWhereSpouse != null) {
            childrenList = new ArrayList<>();
            for (FamilySpouse familySpouse: indRef.familiesWhereSpouse) {
                if (familySpouse.family != null) {
                    List<IndividualReference> children = familySpouse.family.children;
                    if (children != null) {
                        for (IndividualReference child: children) {
                            // Children of every spouse family are appended in family order, so a
                            // child listed in two of these families appears twice.
                            childrenList.add(child.individual.xref);
                        }
                    }
                }
            }
            // As with the parents, an empty list becomes null, so person.children is null when
            // there are no children.
            if (childrenList.size() <= 0)
                childrenList = null;
        }

        person.children = childrenList;

        ArrayList<String> spouseList = new ArrayList<>();
		// zakonci
        // HashSet forces uniques
        Set<Individual> spouseSet = new HashSet<>();
		if (individual.familiesWhereSpouse != null) {
            for (FamilySpouse familySpouse: individual.familiesWhereSpouse) {
                Family family = familySpouse.family;
                if (family == null)
                    continue;
                // Comparison is by reference, so the person's own slot in each family is skipped
                // and only the partner is added.
                if (family.husband != null && individual != family.husband.individual) {
                    spouseSet.add(family.husband.individual);
                }
                if (family.wife != null && individual != family.wife.individual) {
                    spouseSet.add(family.wife.individual);
                }
            }
        }
        for (Individual spouse: spouseSet) {
            spouseList.add(spouse.xref);
        }
        if (spouseList.size() > 0)
            person.spouses = spouseList;

		// datum rojstva
		List<IndividualEvent> birthEvents = individual.getEventsOfType(IndividualEventType.BIRTH);
		if (birthEvents != null) {
			for (IndividualEvent fact: birthEvents) {
				if (fact.date != null) {
					person.birthDate = fact.date.value;
				}
				if (fact.place != null) {
					person.birthPlace = fact.place.placeName;
                    // Coordinates are stored only when the place has both latitude and longitude.
                    // Either parser can still return null for an unrecognised value.
                    if (fact.place.latitude != null && fact.place.longitude != null) {
                        person.lat = parseLatitude(fact.place.latitude.value);
                        person.lng = parseLongitude(fact.place.longitude.value);
                    }
				}
				break;
			}
		}

		// datum smrti
		List<IndividualEvent> deathEvents = individual.getEventsOfType(IndividualEventType.DEATH);
		if (deathEvents != null) {
			for (IndividualEvent deathFact: deathEvents) {
				if (deathFact.date != null) {
					person.deathDate = deathFact.date.value;
				}
				if (deathFact.place != null) {
					person.deathPlace = deathFact.place.placeName;
				}
				break;
			}
		}

        // Photos of person
		List<MultimediaReference> multimediaList = individual.multimedia;
		if (multimediaList != null) {
			for (MultimediaReference multimediaReference: multimediaList) {
				Multimedia multimedia = multimediaReference.multimedia;
				if (multimedia != null && multimedia.fileReferences != null)
					for (FileReference fileReference: multimedia.fileReferences) {
						if (fileReference.format != null && fileReference.format.value != null && fileReference.referenceToFile != null) {
							// The photo list is created only when an image reference is found and
							// the list is still null, so a person with no images keeps the list as
							// it was.
							if (fileReference.format.value.toLowerCase().contains("image") || imageExtensions.contains(fileReference.format.value.toLowerCase())) {
								if (person.getPhotoUrlList() == null)
									person.photoUrlList = new ArrayList<>();

                                // Backslash paths are turned into slashes so Uri can split them,
                                // and only the last segment is kept. For example, photos\anna.jpg
                                // becomes photos/anna.jpg and then anna.jpg. References without a
                                // backslash are stored as written.
                                String fileRef = fileReference.referenceToFile.value;
                                if (fileRef.contains("\\")) {
                                    Uri uri = Uri.parse(fileRef.replace('\\', '/'));
                                    person.getPhotoUrlList().add(uri.getLastPathSegment());
                                } else {
									person.getPhotoUrlList().add(fileRef);
                                }
							}
						}
                    }
			}
		}

        // Notes und Events
        if (withDetails) {

			// Each of the five detail fields is reset before it is rebuilt, so nothing from an
			// earlier fill of the same Extra survives.
			extra.personEvents = null;
			if (gedcom != null) {
				List<PersonEvent> personEvents = new ArrayList<>();
				Individual ind = gedcom.individuals.get(individual.xref);
				if (ind != null) {
                    String eventName;
                    String eventDate;
                    String where;
                    if (ind.events != null) {
                        for (IndividualEvent fact: ind.events) {

                            eventName = fact.type == null ? null : fact.type.display;
                            where = fact.description == null ? null : fact.description.value;
                            eventDate = fact.date == null ? null : fact.date.value;


                            // When the event has no date, its age value is shown in the date slot
                            // instead.
                            if (eventDate == null)
                                eventDate = fact.age == null ? null : fact.age.value;

                            String locality = fact.place == null ? null : fact.place.placeName;

                            // When there is no place name, the first address line is used as the
                            // locality.
                            if (locality == null)
                                locality = fact.address == null ? null : fact.address.addr1 == null ? null : fact.address.addr1.value;

                            Double lat = null;
                            Double lng = null;

                            // coordinates only when there is a locality and the place has both of them
                            if (locality != null && fact.place != null && fact.place.latitude != null && fact.place.longitude != null) {
                                lat = parseLatitude(fact.place.latitude.value);
                                lng = parseLongitude(fact.place.longitude.value);
                            }

                            // Citations are formatted only for a non-empty list; otherwise null is
                            // passed. Events that PersonEvent.add returns as null are dropped.
                            PersonEvent event = PersonEvent.add(eventName, eventDate, where, locality, joinNotes(fact.noteStructures, fact.respAgency), fact.citations != null && !fact.citations.isEmpty() ? formatCitations(fact.citations) : null, lat, lng);
                            if (event != null)
								personEvents.add(event);
						}
					}
				}
				// An empty list is stored as null, so a null check is enough to see that there are
				// no events.
				if (personEvents == null || personEvents.size() > 0)
					extra.personEvents = personEvents;
				else
					extra.personEvents = null; // no events actually found
            }


			extra.familyEvents = null;
			if (gedcom != null) {
				List<PersonEvent> familyEvents = new ArrayList<>();
				Individual ind = gedcom.individuals.get(person.xref);
				// Family events need a sex value. "M" takes the wife's name as the partner and any
				// other value takes the husband's. A family without that partner, or whose partner
				// has no name, is skipped entirely.
				if (ind != null && ind.familiesWhereSpouse != null && ind.familiesWhereSpouse.size() > 0) {
					for (FamilySpouse familySpouse: ind.familiesWhereSpouse) {
                        String spouseName = null;
                        if (ind.sex != null) {
                            if (ind.sex.value.equals("M")) {
                                // this is husband
                                spouseName = familySpouse.family.wife != null ? formatName(familySpouse.family.wife.individual.names) : null;
                            } else {
                                spouseName = familySpouse.family.husband != null ? formatName(familySpouse.family.husband.individual.names) : null;
                            }
                        }

                        if (spouseName == null)
                            continue;

                        if (familySpouse.family.events != null) {
                            for (FamilyEvent familyEvent: familySpouse.family.events) {
                                String eventName = familyEvent.type == null ? null : familyEvent.type.display;
                                String eventDate = familyEvent.date == null ? null : familyEvent.date.value;
                                // locality
                                String where = familyEvent.place == null ? null : familyEvent.place.placeName;
                                if (where == null)
                                    where = familyEvent.address == null ? null : familyEvent.address.addr1 == null ? null : familyEvent.address.addr1.value;

                                Double lat = null;
                                Double lng = null;

                                // coordinates only when there is a locality and the place has both of them
                                if (where != null && familyEvent.place != null && familyEvent.place.latitude != null && familyEvent.place.longitude != null) {
                                    lat = parseLatitude(familyEvent.place.latitude.value);
                                    lng = parseLongitude(familyEvent.place.longitude.value);
                                }

                                // The partner's name goes into the slot that holds the description
                                // for individual events.
                                PersonEvent event = PersonEvent.add(eventName, eventDate, spouseName, where, joinNotes(familyEvent.noteStructures, familyEvent.respAgency), familyEvent.citations != null && !familyEvent.citations.isEmpty() ? formatCitations(familyEvent.citations) : null, lat, lng);
				                if (event != null)
                                    familyEvents.add(event);
							}
						}
					}
				}
				if (familyEvents == null || familyEvents.size() > 0)
					extra.familyEvents = familyEvents;
				else
					extra.familyEvents = null;
			}


			extra.attributes = null;
			if (gedcom != null) {
				List<PersonEvent> attributes = new ArrayList<>();
				Individual ind = gedcom.individuals.get(person.xref);
				if (ind != null) {
					if (ind.attributes != null) {
						for (IndividualAttribute attribute: ind.attributes) {
                            // Attributes are built like individual events: the type's display text
                            // is the title, the age is used when there is no date, the description
                            // is the text, and the address is used when there is no place name.
                            String title = attribute.type == null ? null : attribute.type.display;
                            String date = attribute.date == null ? null : attribute.date.value;
                            // locality
                            String where = attribute.place == null ? null : attribute.place.placeName;
                            if (where == null)
                                where = attribute.address == null ? null : attribute.address.addr1 == null ? null : attribute.address.addr1.value;

                            Double lat = null;
                            Double lng = null;

                            // coordinates only when there is a locality and the place has both of them
                            if (where != null && attribute.place != null && attribute.place.latitude != null && attribute.place.longitude != null) {
                                lat = parseLatitude(attribute.place.latitude.value);
                                lng = parseLongitude(attribute.place.longitude.value);
                            }

                            if (date == null)
								date = attribute.age == null ? null : attribute.age.value;

							String text = attribute.description == null ? null : attribute.description.value;

                            PersonEvent event = PersonEvent.add(title, date, text, where, joinNotes(attribute.noteStructures, attribute.respAgency), attribute.citations != null && !attribute.citations.isEmpty() ? formatCitations(attribute.citations) : null, lat, lng);
				            if (event != null)
                                attributes.add(event);
                        }
					}
				}
				if (attributes == null || attributes.size() > 0)
					extra.attributes = attributes;
				else
					extra.attributes = null; // no attributes actually found
			}


			extra.personCitations = null;
			if (gedcom != null) {
				// formatCitations returns null for a missing or empty list, so personCitations is
				// null when the person has no citations.
				extra.personCitations = formatCitations(
						gedcom.individuals.get(person.xref).citations);
			}


			extra.personNotes = null;
			if (gedcom != null) {
				// Each note becomes one string with its non-empty lines joined by <br>. A note
				// whose lines list is null is left out; a note with only empty lines gives an
				// empty string.
				List<String> personNotes = null;
				Individual noteIndividual = gedcom.individuals.get(person.xref);
				if (noteIndividual.noteStructures != null) {
					personNotes = new ArrayList<>();
					for (NoteStructure note : noteIndividual.noteStructures) {
						if (note.lines != null) {
							StringBuilder noteText = new StringBuilder();
							for (String line : note.lines) {
								if (line != null && !line.isEmpty())
									noteText.append(line).append("<br>");
							}
							personNotes.add(noteText.toString());
						}
					}
				}
				extra.personNotes = personNotes;
			}

        }

		return true;
    }

	/**
	 * Set once in the constructor; when false, fillPerson does not touch the Extra argument.
	 */
	public final boolean withDetails;

	/**
	 * Accepts only a leading N or S followed by the number. For example, "N59.91" gives 59.91 and
	 * "S33.9" gives -33.9. A bare letter, any other first character, or a number that fails to
	 * parse gives null.
	 */
	public final Double parseLatitude(String value) {
		Double lat = null;
		try {
			if (value.startsWith("N") && value.length() > 1)
				lat = Double.valueOf(value.substring(1));
			else if (value.startsWith("S") && value.length() > 1)
				lat = -Double.valueOf(value.substring(1));
		} catch (NumberFormatException ignored) {}
        return lat;
	}

    /**
     * Same scheme with E for positive and W for negative; for example, "W0.12" gives -0.12 and
     * "E10.75" gives 10.75.
     */
    public final Double parseLongitude(String value) {
        Double lng = null;
        try {
            if (value.startsWith("E") && value.length() > 1)
                lng = Double.valueOf(value.substring(1));
            else if (value.startsWith("W") && value.length() > 1)
                lng = -Double.valueOf(value.substring(1));
        } catch (NumberFormatException ignored) {}
        return lng;
    }

	/**
	 * Returns null only when both inputs are null. Otherwise the list starts with the text value
	 * plus <br> when that value exists, followed by one string per note that has lines, with each
	 * non-empty line ending in <br>.
	 */
	public final List<String> joinNotes(List<NoteStructure> noteStructures, StringWithCustomFacts text) {

		List<String> notes = null;
		if (noteStructures != null || text != null) {

			notes = new ArrayList<>();
            if (text != null) {
                if (text.value != null) {
                    notes.add(text.value + "<br>");
                }
            }

			if (noteStructures != null) {
                for (NoteStructure noteStructure: noteStructures) {
                    if (noteStructure.lines != null) {
                        StringBuilder noteText = new StringBuilder();

                        for (String line : noteStructure.lines) {
                            if (line != null  && !line.isEmpty()) {
                                noteText.append(line).append("<br>");
                            }
                        }

                        notes.add(noteText.toString());
                    }
                }
			}
		}

		return notes;
    }

	/**
	 * Builds one HTML string per citation. A sourced citation gives the source title in <strong>,
	 * the source's note lines, its DATA/TEXT lines, a "Q" certainty mark, and where-in-source in
	 * <i> with custom fact descriptions appended. An unsourced citation gives only the certainty
	 * and its description strings. Citations of any other type are skipped, and an empty result is
	 * returned as null.
	 */
	public final List<String> formatCitations(List<AbstractCitation> citations) {
		List<String> citationsList = new ArrayList<>();
		if (citations != null) {
			for (AbstractCitation citation : citations) {
				if (citation instanceof CitationWithSource) {
					// title, source notes, source text, certainty, where in source

					CitationWithSource citationWithSource = (CitationWithSource) citation;

					StringBuilder notes = new StringBuilder();

					if (citationWithSource.source != null && citationWithSource.source.title != null && citationWithSource.source.title.lines != null) {
                        notes.append("<strong>");
                        for (String line : citationWithSource.source.title.lines) {
							notes.append(line).append("<br>");
						}
						notes.append("</strong>");
                    }

					if (citationWithSource.source != null && citationWithSource.source.noteStructures != null) {
						// notes section: NOTE
						for (NoteStructure note : citationWithSource.source.noteStructures) {
							if (note.lines != null) {
								for (String line : note.lines) {
									if (line == null || line.isEmpty())
										continue;
									notes.append(line).append("<br>");
								}
							}
						}
					}

					if (citationWithSource.data != null) {
						// section: DATA
						for (CitationData data : citationWithSource.data) {
							if (data.sourceText != null) {
								for (MultiStringWithCustomFacts sourceText : data.sourceText) {
									// section: DATA/TEXT
									if (sourceText.lines != null) {
										for (String line : sourceText.lines) {
											notes.append(line);
											// A line that already ends a paragraph gets no extra
											// <br>; every other line does.
											if (!line.endsWith("</p>"))
												notes.append("<br>");
										}
									}
								}
							}
						}
					}


					if (citationWithSource.certainty != null) {
						// For example, a certainty value of 3 gives "Q3 " ahead of the
						// where-in-source part.
						notes.append("Q").append(citationWithSource.certainty.value).append(" ");
					}

					if (citationWithSource.whereInSource != null && citationWithSource.whereInSource.value != null) {
						notes.append("<i>");
						notes.append(citationWithSource.whereInSource.value);

						if (citationWithSource.whereInSource.customFacts != null) {
							for (CustomFact customFact: citationWithSource.whereInSource.customFacts) {
								if (customFact.description != null) {
									notes.append(customFact.description);
								}
							}
						}

						notes.append("</i>");
					}

					citationsList.add(notes.toString());
				} else if (citation instanceof CitationWithoutSource) {


					CitationWithoutSource citationWithoutSource = (CitationWithoutSource) citation;
					StringBuilder notes = new StringBuilder();

					if (citationWithoutSource.certainty != null) {
						notes.append("Q").append(citationWithoutSource.certainty.value).append(" ");
					}

					if (citationWithoutSource.description != null) {
						for (String s : citationWithoutSource.description) {
							notes.append(s);
						}
					}

					citationsList.add(notes.toString());
				}
			}
		}
		return citationsList.isEmpty() ? null : citationsList;
    }

	/**
	 * Uses the first name entry with a basic form, turns the slashes around the surname into
	 * spaces and trims the result. For example, "John /Smith/" becomes "John Smith/", then "John
	 * Smith ", then "John Smith". Later names are ignored, and the result is null when no entry
	 * qualifies.
	 */
	public static String formatName(List<PersonalName> names) {
		String fullname = null;
        if (names != null) {
            for (PersonalName name: names) {
                if (name != null && name.basic != null) {
				    fullname = name.basic.replace(" /", " ").replace("/ ", " ").replace("/", " ").trim();
				    return fullname;
                }
			}
        }
		return fullname;
    }

}
