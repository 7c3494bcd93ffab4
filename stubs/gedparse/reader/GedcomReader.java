// Stand-in for gedcom4j 4.0.1's GedcomParser: runs the real gedcom4j parse and copies the result into the public-field model.
package gedparse.reader;

import gedparse.event.listener.ReadListener;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gedcom.exception.GedcomParserException;
import gedcom.exception.ParserCancelledException;
import gedcom.model.*;
import gedcom.model.enumerations.FamilyEventType;
import gedcom.model.enumerations.IndividualAttributeType;
import gedcom.model.enumerations.IndividualEventType;
import org.gedcom4j.io.event.FileProgressEvent;
import org.gedcom4j.io.event.FileProgressListener;
import org.gedcom4j.parser.GedcomParser;

public class GedcomReader {
    /** Strict custom tags and line breaks; false tolerates both. */
    public boolean strict = true;
    public final List<WeakReference<ReadListener>> listeners = new ArrayList<>();
    /** The parsed file, set by a successful load. */
    public Gedcom gedcom;
    /** Set from another thread to stop a running load with ParserCancelledException. */
    public volatile boolean cancelled;

    private int notificationRate = 500;
    private GedcomParser parser;
    /** gedcom4j holds its observers weakly, so this one is kept here. */
    private final FileProgressListener progress = this::onProgress;
    private final Map<Object, Object> copies = new IdentityHashMap<>();

    /** Listeners hear of progress every this many lines. */
    public void setNotificationRate(int lines) {
        notificationRate = lines;
    }

    /**
     * gedcom4j's parser records problems in its errors and warnings lists. This stub keeps
     * neither, so problems it would report are not available to callers here.
     */
    public void load(BufferedInputStream input) throws IOException, GedcomParserException {
        parser = new GedcomParser();
        parser.setStrictCustomTags(strict);
        parser.setStrictLineBreaks(strict);
        parser.setReadNotificationRate(notificationRate);
        parser.registerFileObserver(progress);
        FirstIndiStream in = new FirstIndiStream(input);
        try {
            if (cancelled) {
                throw new ParserCancelledException("cancelled", null);
            }
            parser.load(new BufferedInputStream(in));
            if (cancelled) {
                throw new ParserCancelledException("cancelled", null);
            }
            gedcom = copy(parser.getGedcom(), in.firstIndi);
        } catch (org.gedcom4j.exception.ParserCancelledException e) {
            throw new ParserCancelledException(e.getMessage(), e);
        } catch (org.gedcom4j.exception.GedcomParserException e) {
            throw new GedcomParserException(e.getMessage(), e);
        } finally {
            parser = null;
            copies.clear();
        }
    }

    private void onProgress(FileProgressEvent event) {
        checkCancelled();
        for (WeakReference<ReadListener> ref : listeners) {
            ReadListener listener = ref.get();
            if (listener != null) {
                listener.progressNotification(event.getLinesProcessed(), event.isComplete());
            }
        }
    }

    private void checkCancelled() {
        GedcomParser p = parser;
        if (cancelled && p != null) {
            p.cancel();
        }
    }

    private Gedcom copy(org.gedcom4j.model.Gedcom g, String firstIndi) {
        Gedcom a = new Gedcom();
        a.header = new Header();
        // The header gets only this value. None of the file's HEAD record (source system,
        // character set, GEDCOM version), which gedcom4j's parser reads into its Header, is
        // copied.
        a.header.firstPersonInFile = firstIndi;
        // Only the individuals map is filled. gedcom4j's Gedcom also holds top-level maps of
        // families, sources, multimedia, notes, repositories and submitters, which this stub does
        // not copy, so families and sources reach callers only through references from
        // individuals.
        a.individuals = new HashMap<>();
        // Shells first, so that every reference to a record gets the same object.
        for (Map.Entry<String, org.gedcom4j.model.Individual> e : g.getIndividuals().entrySet()) {
            Individual i = new Individual();
            i.xref = e.getValue().getXref();
            copies.put(e.getValue(), i);
            a.individuals.put(e.getKey(), i);
        }
        for (org.gedcom4j.model.Family f : g.getFamilies().values()) {
            copies.put(f, new Family());
        }
        for (org.gedcom4j.model.Individual gi : g.getIndividuals().values()) {
            fill(gi, (Individual) copies.get(gi));
        }
        for (org.gedcom4j.model.Family gf : g.getFamilies().values()) {
            Family f = (Family) copies.get(gf);
            f.husband = ref(gf.getHusband());
            f.wife = ref(gf.getWife());
            f.children = list(gf.getChildren(), this::ref);
            f.events = list(gf.getEvents(), ge -> {
                FamilyEvent e = event(ge, new FamilyEvent());
                e.type = FamilyEventType.of(ge.getType());
                return e;
            });
        }
        return a;
    }

    private void fill(org.gedcom4j.model.Individual gi, Individual i) {
        i.names = list(gi.getNames(), gn -> {
            PersonalName n = new PersonalName();
            // Only the basic name text is copied. gedcom4j's PersonalName also carries parts such
            // as prefix, given name, nickname, surname and suffix, which this stub drops.
            n.basic = gn.getBasic();
            return n;
        });
        i.familiesWhereChild = list(gi.getFamiliesWhereChild(), gc -> {
            FamilyChild c = new FamilyChild();
            c.family = (Family) copies.get(gc.getFamily());
            c.pedigree = s(gc.getPedigree());
            return c;
        });
        i.familiesWhereSpouse = list(gi.getFamiliesWhereSpouse(), gs -> {
            FamilySpouse s = new FamilySpouse();
            s.family = (Family) copies.get(gs.getFamily());
            return s;
        });
        i.multimedia = list(gi.getMultimedia(), gm -> {
            MultimediaReference r = new MultimediaReference();
            r.multimedia = gm.getMultimedia() == null ? null
                    : (Multimedia) copies.computeIfAbsent(gm.getMultimedia(), k -> multimedia(gm.getMultimedia()));
            return r;
        });
        i.events = list(gi.getEvents(), ge -> {
            IndividualEvent e = event(ge, new IndividualEvent());
            e.type = IndividualEventType.of(ge.getType());
            return e;
        });
        i.sex = s(gi.getSex());
        i.attributes = list(gi.getAttributes(), ga -> {
            IndividualAttribute e = event(ga, new IndividualAttribute());
            e.type = IndividualAttributeType.of(ga.getType());
            return e;
        });
        i.citations = citations(gi.getCitations());
        i.noteStructures = notes(gi.getNoteStructures());
    }

    private IndividualReference ref(org.gedcom4j.model.IndividualReference gr) {
        if (gr == null) {
            return null;
        }
        IndividualReference r = new IndividualReference();
        r.individual = (Individual) copies.get(gr.getIndividual());
        return r;
    }

    private <E extends AbstractEvent> E event(org.gedcom4j.model.AbstractEvent ge, E e) {
        e.date = s(ge.getDate());
        e.description = s(ge.getDescription());
        e.age = s(ge.getAge());
        e.respAgency = s(ge.getRespAgency());
        if (ge.getPlace() != null) {
            e.place = new Place();
            e.place.placeName = ge.getPlace().getPlaceName();
            e.place.latitude = s(ge.getPlace().getLatitude());
            e.place.longitude = s(ge.getPlace().getLongitude());
        }
        if (ge.getAddress() != null) {
            e.address = new Address();
            // Only the first address line is copied. gedcom4j's Address also has a second line,
            // city, state or province, postal code and country, which are dropped here.
            e.address.addr1 = s(ge.getAddress().getAddr1());
        }
        e.noteStructures = notes(ge.getNoteStructures());
        e.citations = citations(ge.getCitations());
        return e;
    }

    private Multimedia multimedia(org.gedcom4j.model.Multimedia gm) {
        Multimedia m = new Multimedia();
        m.fileReferences = list(gm.getFileReferences(), gf -> {
            FileReference f = new FileReference();
            f.format = s(gf.getFormat());
            f.referenceToFile = s(gf.getReferenceToFile());
            return f;
        });
        return m;
    }

    private List<AbstractCitation> citations(List<org.gedcom4j.model.AbstractCitation> in) {
        return list(in, gc -> {
            AbstractCitation c;
            if (gc instanceof org.gedcom4j.model.CitationWithSource) {
                org.gedcom4j.model.CitationWithSource gs = (org.gedcom4j.model.CitationWithSource) gc;
                CitationWithSource cs = new CitationWithSource();
                cs.source = gs.getSource() == null ? null
                        : (Source) copies.computeIfAbsent(gs.getSource(), k -> source(gs.getSource()));
                cs.data = list(gs.getData(), gd -> {
                    CitationData d = new CitationData();
                    d.sourceText = list(gd.getSourceText(), this::ms);
                    return d;
                });
                cs.whereInSource = s(gs.getWhereInSource());
                c = cs;
            } else {
                CitationWithoutSource cw = new CitationWithoutSource();
                cw.description = ((org.gedcom4j.model.CitationWithoutSource) gc).getDescription();
                c = cw;
            }
            c.certainty = s(gc.getCertainty());
            return c;
        });
    }

    private Source source(org.gedcom4j.model.Source gs) {
        Source s = new Source();
        s.title = ms(gs.getTitle());
        s.noteStructures = notes(gs.getNoteStructures());
        return s;
    }

    private List<NoteStructure> notes(List<org.gedcom4j.model.NoteStructure> in) {
        return list(in, gn -> {
            NoteStructure n = new NoteStructure();
            n.lines = gn.getLines();
            return n;
        });
    }

    private MultiStringWithCustomFacts ms(org.gedcom4j.model.MultiStringWithCustomFacts gm) {
        if (gm == null) {
            return null;
        }
        MultiStringWithCustomFacts m = new MultiStringWithCustomFacts();
        m.lines = gm.getLines();
        return m;
    }

    private StringWithCustomFacts s(org.gedcom4j.model.StringWithCustomFacts gs) {
        if (gs == null) {
            return null;
        }
        StringWithCustomFacts s = new StringWithCustomFacts();
        s.value = gs.getValue();
        s.customFacts = list(gs.getCustomFacts(), gf -> {
            CustomFact f = new CustomFact();
            f.description = s(gf.getDescription());
            return f;
        });
        return s;
    }

    private static <A, B> List<B> list(List<A> in, Function<A, B> copy) {
        if (in == null) {
            return null;
        }
        List<B> out = new ArrayList<>(in.size());
        for (A a : in) {
            out.add(copy.apply(a));
        }
        return out;
    }

    /** Passes the file through, noting the xref of the first "0 @xref@ INDI" line and stopping on cancel. */
    private final class FirstIndiStream extends FilterInputStream {
        private final Pattern indi = Pattern.compile("^\\s*0\\s+(@[^@]+@)\\s+INDI\\b");
        private final StringBuilder line = new StringBuilder();
        String firstIndi;

        FirstIndiStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                scan(b);
            }
            return b;
        }

        @Override
        public int read(byte[] buf, int off, int len) throws IOException {
            checkCancelled();
            int n = super.read(buf, off, len);
            for (int k = 0; k < n && firstIndi == null; k++) {
                scan(buf[off + k] & 0xff);
            }
            return n;
        }

        /** Bytes 0 (the high half of UTF-16 ASCII) are skipped, so 8-bit and 16-bit files both match. */
        private void scan(int b) {
            if (firstIndi != null || b == 0) {
                return;
            }
            if (b == '\n' || b == '\r') {
                Matcher m = indi.matcher(line);
                if (m.find()) {
                    firstIndi = m.group(1);
                }
                line.setLength(0);
            } else if (line.length() < 200) {
                line.append((char) b);
            }
        }
    }
}
