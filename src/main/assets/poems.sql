CREATE TABLE poems (id INTEGER PRIMARY KEY, title TEXT, content TEXT, fav INTEGER DEFAULT 0, poet TEXT, category TEXT, reciter TEXT, created TEXT, visits INTEGER DEFAULT 0, sabk TEXT, state TEXT);
INSERT INTO poems VALUES (1, 'باز این چه شورش است', 'باز این چه شورش است که در خلق عالم است
باز این چه نوحه و چه عزا و چه ماتم است', 0, 'محتشم کاشانی', 'ترکیب بند', '', '', 0, 'زمینه سنگین', '1');
INSERT INTO poems VALUES (2, 'کشتی شکست خورده', 'کشتی شکست خورده طوفان کربلا
در خاک و خون طپیده میدان کربلا', 0, 'محتشم کاشانی', 'ترکیب بند', '', '', 0, '', '1');
INSERT INTO poems VALUES (3, 'ای چرخ غافلی', 'ای چرخ غافلی که چه بیداد کرده ای
وز کین چه ها در این ستم آباد کرده ای', 0, 'محتشم کاشانی', 'ترکیب بند', '', '', 0, 'واحد سنگین', '8');
CREATE TABLE version (id INTEGER PRIMARY KEY, name TEXT, code INTEGER, market TEXT, released TEXT, db_version INTEGER, lang TEXT, package_name TEXT, app_id TEXT, activated INTEGER);
INSERT INTO version VALUES (1, '6.0', 6, 'bazaar', '1397', 1, 'fa', 'com.ixranix.shabhaye_moharram_6', '6', 0);
